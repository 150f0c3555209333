/*
 * Envelope for one page of a trade list reply: code, a hasmore flag, the page_total count and the
 * TradeListData payload, all bound by Gson.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeList {
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * This is a boxed Boolean, so a reply without hasmore leaves null, and unboxing it in a
     * condition throws NullPointerException. Check for null or compare with Boolean.TRUE.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private TradeListData datas;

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

    public TradeListData getDatas() {
        return datas;
    }

    public void setDatas(TradeListData datas) {
        this.datas = datas;
    }
}
