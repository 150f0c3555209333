/*
 * Maps the outer JSON reply for lab details: Gson reads the code and builds datas as a
 * LabInfoDatas, whose lab_info array holds the LabInfo records. Callers reach a lab through
 * getDatas().getLabInfo(), and datas is null if that key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabInfoData {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private LabInfoDatas datas;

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
    public LabInfoDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(LabInfoDatas datas) {
        this.datas = datas;
    }

}
