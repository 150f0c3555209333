/*
 * Gson target whose "services" array becomes a list of Service.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceDatas {

    /**
     * Null when the key is absent.
     */
    @Expose
    @SerializedName("services")
    private List<Service> services;

    public List<Service> getServices() {
        return services;
    }
}
