package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceInfoData {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private ServiceInfoDatas datas;

    public Integer getCode() {
        return code;
    }

    public ServiceInfoDatas getDatas() {
        return datas;
    }
}
