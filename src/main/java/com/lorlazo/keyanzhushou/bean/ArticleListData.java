/*
 * Gson reply wrapper pairing a numeric code with an ArticleDatas payload under datas.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleListData {

    @SerializedName("code")
    @Expose
    private Integer code;
    /**
     * Typed as ArticleDatas, not the ArticleData used by Articles; null when the reply omits
     * datas.
     */
    @SerializedName("datas")
    @Expose
    private ArticleDatas datas;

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
     *     The datas
     */
    public ArticleDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(ArticleDatas datas) {
        this.datas = datas;
    }

}
