/*
 * Models the outer JSON envelope of a paged reply: a numeric code, a hasmore flag, a page_total
 * count and a datas object decoded into VoucherDatas. All four are wrapper types, so any key the
 * reply omits leaves its field null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoucherData {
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
    private VoucherDatas datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * Returns a Boolean that is null when "hasmore" is absent, so using it directly as an if
     * condition throws NullPointerException.
     */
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

    public VoucherDatas getDatas() {
        return datas;
    }

    public void setDatas(VoucherDatas datas) {
        this.datas = datas;
    }
}
