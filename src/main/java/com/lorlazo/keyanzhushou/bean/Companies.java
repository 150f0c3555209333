/*
 * Top-level company response pairing an Integer code with a datas object that Gson reads as
 * CompanyData; both stay null when their key is missing from the JSON.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Companies {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private CompanyData datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public CompanyData getDatas() {
        return datas;
    }

    public void setDatas(CompanyData datas) {
        this.datas = datas;
    }

}
