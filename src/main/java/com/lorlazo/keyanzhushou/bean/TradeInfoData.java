/*
 * Top-level reply holding an integer code and a TradeInfoDatas payload under datas. Gson decodes
 * both and leaves either null when its key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeInfoData {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private TradeInfoDatas datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public TradeInfoDatas getDatas() {
        return datas;
    }

    public void setDatas(TradeInfoDatas datas) {
        this.datas = datas;
    }
}
