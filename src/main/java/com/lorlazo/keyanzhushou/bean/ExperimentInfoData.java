/*
 * Wraps an experiment detail response: Gson reads code as an Integer and parses datas into an
 * ExperimentInfoDatas object, leaving either null if its key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExperimentInfoData {

    /**
     * Boxed Integer, so unboxing it to int throws NullPointerException when code was absent.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private ExperimentInfoDatas datas;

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
    public ExperimentInfoDatas getDatas() {
        return datas;
    }

    /**
     * 
     * @param datas
     *     The datas
     */
    public void setDatas(ExperimentInfoDatas datas) {
        this.datas = datas;
    }

}
