/*
 * Holds the JSON reply of a paged goods listing: Gson sets code, hasmore and page_total and parses
 * the datas object into a GoodsListData. The getters and setters pass values through untouched,
 * with no checks.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodsList {
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * hasmore is a Boolean, so Boolean.TRUE.equals(getHasmore()) treats a missing key as false,
     * whereas unboxing it directly throws NullPointerException.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    /**
     * datas holds the nested object itself; when the datas key is absent or null, it stays null.
     */
    @Expose
    @SerializedName("datas")
    private GoodsListData datas;

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The hasmore
     */
    public Boolean getHasmore() {
        return hasmore;
    }

    /**
     * 
     * @param hasmore
     *     The hasmore
     */
    public void setHasmore(Boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * 
     * @return
     *     The pageTotal
     */
    public Integer getPageTotal() {
        return pageTotal;
    }

    /**
     * 
     * @param pageTotal
     *     The page_total
     */
    public void setPageTotal(Integer pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * 
     * @return
     *     The datas
     */
    public GoodsListData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(GoodsListData datas) {
        this.datas = datas;
    }


}
