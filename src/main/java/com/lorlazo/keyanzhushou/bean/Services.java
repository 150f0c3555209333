/*
 * One page of services: a hasmore flag plus a ServiceDatas payload under "datas".
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Services {

    /**
     * Boxed Boolean, so it is null rather than false when the key is missing.
     */
    @Expose
    @SerializedName("hasmore")
    private Boolean hasmore;
    @Expose
    @SerializedName("datas")
    private ServiceDatas datas;

    public Boolean getHasmore() {
        return hasmore;
    }

    public ServiceDatas getDatas() {
        return datas;
    }
}
