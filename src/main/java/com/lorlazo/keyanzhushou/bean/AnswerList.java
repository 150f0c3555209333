/*
 * Gson wrapper holding the "answers" array as a list of Answer.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnswerList {

    @SerializedName("answers")
    @Expose
    private List<Answer> answers;

    public List<Answer> getAnswers() {
        return answers;
    }
}
