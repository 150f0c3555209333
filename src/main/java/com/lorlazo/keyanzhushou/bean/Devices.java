package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paged response envelope for instrument lists, the same shape as Departs with a different datas
 * type.
 */
public class Devices {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * A boxed Boolean that is null when the key is absent; a bare if (getHasmore()) then throws
     * NullPointerException.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    /**
     * Boxed too, so check for null before using it as a loop bound.
     */
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private DeviceDatas datas;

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
    public DeviceDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(DeviceDatas datas) {
        this.datas = datas;
    }

}
