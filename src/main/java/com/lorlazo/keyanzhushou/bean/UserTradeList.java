/*
 * Envelope for one page of a member's trades: code, hasmore, page_total and the UserTradeListData
 * payload, each decoded by Gson from the key of the same meaning.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTradeList {
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * This is a boxed Boolean that is null when the reply omits hasmore. Writing if (getHasmore())
     * then throws NullPointerException, so use Boolean.TRUE.equals on it instead.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private UserTradeListData datas;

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

    public UserTradeListData getDatas() {
        return datas;
    }

    public void setDatas(UserTradeListData datas) {
        this.datas = datas;
    }

}
