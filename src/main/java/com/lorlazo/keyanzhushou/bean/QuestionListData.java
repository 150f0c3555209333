/*
 * Payload whose "questions" array becomes a list of Question.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionListData {

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("questions")
    @Expose
    private List<Question> questions;

    public List<Question> getQuestions() {
        return questions;
    }
}
