/*
 * Envelope for one page of trends: an integer code, a hasmore flag, page_total and the
 * TrendsListData payload under datas, each filled by Gson from the matching key.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendsList {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    /**
     * This is a boxed Integer, so when page_total is missing it stays null. Comparing it with a
     * page number then unboxes it and throws, so test for null first.
     */
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private TrendsListData datas;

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

    public TrendsListData getDatas() {
        return datas;
    }

    public void setDatas(TrendsListData datas) {
        this.datas = datas;
    }

}
