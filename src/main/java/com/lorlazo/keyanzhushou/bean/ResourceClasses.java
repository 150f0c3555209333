/*
 * Top-level response that wraps a ResourceClassDatas payload under "datas".
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResourceClasses {

    /**
     * Null when the response has no datas object.
     */
    @Expose
    @SerializedName("datas")
    private ResourceClassDatas datas;

    public ResourceClassDatas getDatas() {
        return datas;
    }
}
