/*
 * Top-level lab response that pairs the "hasmore" flag with a LabDatas payload under "datas".
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Labs {

    /**
     * Boxed Boolean, so it is null rather than false when the key is missing, and unboxing it then
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("datas")
    private LabDatas datas;

    public Boolean getHasmore() {
        return hasmore;
    }

    public LabDatas getDatas() {
        return datas;
    }
}
