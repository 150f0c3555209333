/*
 * Top-level department detail response: an Integer code and a datas object read as
 * DepartDetailData, from which callers reach the DepartInfo and DeliveryInfo parts.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DepartDetail {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private DepartDetailData datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public DepartDetailData getDatas() {
        return datas;
    }

    public void setDatas(DepartDetailData datas) {
        this.datas = datas;
    }

}
