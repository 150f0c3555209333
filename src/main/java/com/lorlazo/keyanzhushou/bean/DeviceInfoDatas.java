/*
 * Gson target that maps the snake_case key "device_info" to a list of DeviceInfo.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceInfoDatas {

    /**
     * Null when the key is missing, because there is no initializer.
     */
    @Expose
    @SerializedName("device_info")
    private List<DeviceInfo> deviceInfo;

    public List<DeviceInfo> getDeviceInfo() {
        return deviceInfo;
    }
}
