/*
 * Response wrapper for received answers: code, hasmore, page_total and a ReceiveAnswersData
 * payload, in the same shape as QuestionList and ReceiveReplies.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiveAnswers {

    /**
     * Boxed fields are null when their keys are missing, so check them before unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private ReceiveAnswersData datas;

    public Integer getCode() {
        return code;
    }

    public Boolean getHasmore() {
        return hasmore;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public ReceiveAnswersData getDatas() {
        return datas;
    }
}
