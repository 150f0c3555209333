/*
 * Maps a reply carrying only a result code and a datas object, which Gson builds as a
 * GoodCateListData. Unlike the paged replies it has no hasmore or page_total fields, and either
 * field is null when its key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GoodCateList {
    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private GoodCateListData datas;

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
    public GoodCateListData getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(GoodCateListData datas) {
        this.datas = datas;
    }

}
