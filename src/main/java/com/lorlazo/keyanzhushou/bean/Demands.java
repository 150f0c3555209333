/*
 * One page of a demand list response. Gson maps code, hasmore, page_total and datas, the last into
 * DemandDatas, and the getters and setters are the only access.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Demands {

    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * hasmore and page_total are wrapper types, so a reply without them leaves null; test for null
     * before unboxing in a paging check.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    @Expose
    @SerializedName("datas")
    private DemandDatas datas;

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

    public DemandDatas getDatas() {
        return datas;
    }

    public void setDatas(DemandDatas datas) {
        this.datas = datas;
    }

}
