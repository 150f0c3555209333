/*
 * Reply envelope for a paged list of answers: an integer code, hasmore, page_total and an
 * AnswerList under datas, all mapped by Gson from those keys.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserAnswers {
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * This is a boxed Boolean that stays null when hasmore is absent. Code that unboxes it to
     * decide whether to load the next page must guard against null.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private AnswerList datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getHasmore() {
        return hasmore;
    }

    public void setHasmore(Boolean hasmore) {
        this.hasmore = hasmore;
    }

    public Integer getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }

    public AnswerList getDatas() {
        return datas;
    }

    public void setDatas(AnswerList datas) {
        this.datas = datas;
    }

}
