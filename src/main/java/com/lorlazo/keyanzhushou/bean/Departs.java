package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paged response envelope: code, hasmore and page_total sit beside the datas payload.
 */
public class Departs {

    /**
     * Boxed like hasmore and pageTotal, so it is null when the key is absent. Compare with equals,
     * or check for null before unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * A boxed Boolean that is null when the key is absent. Testing it in an if without a null
     * check throws NullPointerException on unboxing.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private DepartDatas datas;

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
    public DepartDatas getDatas() {
        return datas;
    }

    /**
     *
     * @param datas
     *     The datas
     */
    public void setDatas(DepartDatas datas) {
        this.datas = datas;
    }

}
