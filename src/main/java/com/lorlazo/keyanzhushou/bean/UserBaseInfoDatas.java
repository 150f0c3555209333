/*
 * Reply envelope with an integer code whose datas key maps straight onto a UserBaseInfo. In
 * UserBaseInfoData, the same type sits one level deeper, under user_base_info.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBaseInfoDatas {
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private UserBaseInfo datas;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public UserBaseInfo getDatas() {
        return datas;
    }

    public void setDatas(UserBaseInfo datas) {
        this.datas = datas;
    }
}
