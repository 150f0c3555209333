package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Labs {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("datas")
    private LabDatas datas;

    public Integer getCode() {
        return code;
    }

    public Boolean getHasmore() {
        return hasmore;
    }

    public LabDatas getDatas() {
        return datas;
    }
}
