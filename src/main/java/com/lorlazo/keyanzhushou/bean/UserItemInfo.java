/*
 * Reply envelope pairing an integer code with a UserInfoData payload under datas. Gson sets both
 * and leaves either null when its key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserItemInfo {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private UserInfoData datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public UserInfoData getDatas() {
        return datas;
    }

    public void setDatas(UserInfoData datas) {
        this.datas = datas;
    }
}
