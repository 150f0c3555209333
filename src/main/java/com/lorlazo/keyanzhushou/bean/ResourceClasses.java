package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceClasses {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private ResourceClassDatas datas;

    public Integer getCode() {
        return code;
    }

    public ResourceClassDatas getDatas() {
        return datas;
    }
}
