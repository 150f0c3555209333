/*
 * Models the outer envelope of a paged reply whose datas object holds the yuyues list. It uses the
 * same code, hasmore and page_total keys as the voucher envelope and differs only in the datas
 * type. Every field is a wrapper that stays null when its key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Yuyues {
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
    private YuyueData datas;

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

    /**
     * Null when the reply has no "datas" key, so chaining getDatas().getYuyues() without a check
     * throws NullPointerException.
     */
    public YuyueData getDatas() {
        return datas;
    }

    public void setDatas(YuyueData datas) {
        this.datas = datas;
    }
}
