/*
 * Maps the JSON envelope of a paged following listing onto four boxed fields. Gson reads code,
 * hasmore and page_total directly and turns the datas object into a FollowingData. A key absent
 * from the reply leaves its field null, since none of the fields is given a default.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Followings {
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    /**
     * pageTotal is an Integer; using it as an int loop bound unboxes it and throws
     * NullPointerException if page_total was absent, so check it first.
     */
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    @Expose
    @SerializedName("datas")
    private FollowingData datas;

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
    public FollowingData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(FollowingData datas) {
        this.datas = datas;
    }

}
