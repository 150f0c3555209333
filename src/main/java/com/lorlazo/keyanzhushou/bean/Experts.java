package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Same envelope shape as Experiments, with the payload typed as ExpertDatas.
 */
public class Experts {
    /**
     * code, hasmore and page_total are null when missing from the response, so check them before
     * unboxing.
     */
    @Expose
    @SerializedName("code")
    private Integer code;
    /**
     * A JSON string here is read with Boolean.parseBoolean, so "1" becomes false. A bare number
     * such as 1 fails the whole parse.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("page_total")
    private Integer pageTotal;
    @Expose
    @SerializedName("datas")
    private ExpertDatas datas;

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
    public ExpertDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(ExpertDatas datas) {
        this.datas = datas;
    }

}
