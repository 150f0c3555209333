/*
 * Holds the object found under the user_base_info key, which Gson decodes into the userInfo field.
 * The field stays null when the key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserBaseInfoData {
    @SerializedName("user_base_info")
    @Expose
    private UserBaseInfo userInfo;

    public UserBaseInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBaseInfo userInfo) {
        this.userInfo = userInfo;
    }
}
