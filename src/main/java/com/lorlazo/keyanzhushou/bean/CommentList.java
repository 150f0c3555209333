/*
 * One page of a comment list response: a status code, a more-pages flag, page_total and a
 * CommentListData payload, all read by Gson.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CommentList {

    @Expose
    private Integer code;
    @Expose
    private Boolean hasmore;
    /**
     * This is an Integer, so a response without page_total leaves it null; check it before any
     * arithmetic such as comparing against a page count.
     */
    @SerializedName("page_total")
    @Expose
    private Integer pageTotal;
    @Expose
    private CommentListData datas;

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


    public CommentListData getDatas() {
        return datas;
    }

    public void setDatas(CommentListData datas) {
        this.datas = datas;
    }
}
