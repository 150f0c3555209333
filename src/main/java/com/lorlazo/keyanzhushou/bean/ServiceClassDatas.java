package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The service categories, in the shape of the resource categories.
 */
public class ServiceClassDatas {

    @Expose
    @SerializedName("datas")
    private ResourceClassDatas datas;

    public ResourceClassDatas getDatas() {
        return datas;
    }
}
