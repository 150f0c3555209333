/*
 * Top-level circle detail response: Gson reads the code key into an Integer and the datas key into
 * a CircleInfo, reached through getDatas().getCircle().
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CircleInfoData {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private CircleInfo datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public CircleInfo getDatas() {
        return datas;
    }

    public void setDatas(CircleInfo datas) {
        this.datas = datas;
    }

}
