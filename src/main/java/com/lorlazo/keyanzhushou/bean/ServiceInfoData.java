/*
 * Top-level response that wraps a ServiceInfoDatas payload under "datas".
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceInfoData {

    /**
     * Null when the response has no datas object.
     */
    @Expose
    @SerializedName("datas")
    private ServiceInfoDatas datas;

    public ServiceInfoDatas getDatas() {
        return datas;
    }
}
