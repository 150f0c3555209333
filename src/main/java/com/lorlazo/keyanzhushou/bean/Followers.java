/*
 * Wraps the JSON reply of a paged follower listing: Gson fills the code, hasmore and page_total
 * fields and builds the nested datas object as a FollowerData. Each field is a boxed type, so one
 * missing from the reply is null rather than 0 or false.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Followers {
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    /**
     * datas is null when the reply carries no datas key, so check getDatas() for null before
     * reaching into the follower payload.
     */
    @Expose
    @SerializedName("datas")
    private FollowerData datas;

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
    public FollowerData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(FollowerData datas) {
        this.datas = datas;
    }

}
