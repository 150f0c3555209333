/*
 * Maps the top-level JSON reply of a paged experiment listing: a numeric code, a hasmore flag, a
 * page_total count, and a datas object that Gson fills as a nested ExperimentDatas. All four
 * fields are boxed types, so any key missing from the reply stays null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Experiments {
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * hasmore and pageTotal come back as Boolean and Integer; testing getHasmore() directly in an
     * if statement unboxes it and throws NullPointerException when the reply had no hasmore key.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    @Expose
    @SerializedName("datas")
    private ExperimentDatas datas;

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
    public ExperimentDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(ExperimentDatas datas) {
        this.datas = datas;
    }


}
