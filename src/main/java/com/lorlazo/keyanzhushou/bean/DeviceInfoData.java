/*
 * Wraps an instrument detail response: Gson fills code from the code key and parses the datas key
 * into a DeviceInfoDatas object, leaving either null when its key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfoData {

    /**
     * Boxed Integer, so unboxing it to int throws NullPointerException when the key was missing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private DeviceInfoDatas datas;

    /**
     * 
     * @return
     *     The code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 
     * @param code
     *     The code
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * 
     * @return
     *     The datas
     */
    public DeviceInfoDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(DeviceInfoDatas datas) {
        this.datas = datas;
    }

}
