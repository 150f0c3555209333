/*
 * One page of a theme list response, with a status code, a more-pages flag, a page count and a
 * ThemeListData payload.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CircleThemeList {

    @Expose
    private Integer code;
    /**
     * This is a Boolean, not a boolean, so a missing key leaves it null, and using it directly in
     * a condition unboxes null and throws NullPointerException.
     */
    @Expose
    private Boolean hasmore;
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @Expose
    private ThemeListData datas;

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

    public ThemeListData getDatas() {
        return datas;
    }

    public void setDatas(ThemeListData datas) {
        this.datas = datas;
    }
}
