/*
 * Unwraps the user_info object of a reply into a UserInfo, or null when that key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoData {

    @SerializedName("user_info")
    @Expose
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
