/*
 * One page of a circle list response. Gson maps code, hasmore, page_total and datas into the four
 * fields, with the payload held as CircleDatas.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Circles {
    /**
     * The wrapper types stay null when their key is absent, so comparing code or testing hasmore
     * as a primitive unboxes null and throws.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    @Expose
    @SerializedName("datas")
    private CircleDatas datas;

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

    public CircleDatas getDatas() {
        return datas;
    }

    public void setDatas(CircleDatas datas) {
        this.datas = datas;
    }

}
