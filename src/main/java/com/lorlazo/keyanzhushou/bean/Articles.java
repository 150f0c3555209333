/*
 * Gson envelope for a paged reply, holding a numeric code, a hasmore flag, a page_total count and
 * an ArticleData payload under datas. All four fields are boxed or object types, so each is null
 * when its key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Articles {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Boolean wrapper, so a reply without hasmore leaves null, and a loop condition such as while
     * (getHasmore()) would then throw NullPointerException on unboxing.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @SerializedName("datas")
    @Expose
    private ArticleData datas;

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
        // May return null; Boolean.TRUE.equals(getHasmore()) treats null as false without
        // unboxing.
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
    public ArticleData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(ArticleData datas) {
        this.datas = datas;
    }

}
