/*
 * Envelope for a JSON reply whose top level has an integer code and a datas object holding the
 * trade class list. Gson fills both fields, and either one is null when its key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeClassListData {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private TradeClassListDatas datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public TradeClassListDatas getDatas() {
        return datas;
    }

    public void setDatas(TradeClassListDatas datas) {
        this.datas = datas;
    }

}
