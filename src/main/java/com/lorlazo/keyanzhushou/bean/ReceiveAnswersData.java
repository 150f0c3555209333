/*
 * Payload whose "receive_answers" array becomes a list of ReceiveAnswer.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReceiveAnswersData {

    /**
     * Null when the key is absent, because there is no initializer.
     */
    @SerializedName("receive_answers")
    @Expose
    private List<ReceiveAnswer> receiveAnswers;

    public List<ReceiveAnswer> getReceiveAnswers() {
        return receiveAnswers;
    }
}
