/*
 * Gson target whose "devices" array becomes a list of Device.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceDatas {

    /**
     * Left null when "devices" is absent from the JSON.
     */
    @Expose
    @SerializedName("devices")
    private List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }
}
