/*
 * Top-level login response that pairs a numeric code with the LoginBack payload.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginBackData {

    /**
     * Boxed Integer: it is null when absent, so check for null or compare with equals before
     * unboxing.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private LoginBack datas;

    public Integer getCode() {
        return code;
    }

    public LoginBack getDatas() {
        return datas;
    }
}
