/*
 * Top-level response for the circle class list: an Integer code plus a datas object that Gson
 * fills as CircleClassDatas, whose list callers reach through getDatas().getCircleClasses().
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class CircleClasses {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("datas")
    private CircleClassDatas datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public CircleClassDatas getDatas() {
        return datas;
    }

    public void setDatas(CircleClassDatas datas) {
        this.datas = datas;
    }

}
