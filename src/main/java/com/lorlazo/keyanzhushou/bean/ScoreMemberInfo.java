/*
 * Member summary made of three boxed Integer counts read from the JSON.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreMemberInfo {
    /**
     * Each field is boxed and is null when its key is missing, and unboxing a null throws
     * NullPointerException.
     */
    @SerializedName("member_exppoints")
    @Expose
    private Integer memberExppoints;
    /**
     * The keys pointordercount and vouchercount have no underscores, unlike member_exppoints, so
     * the names must stay exact.
     */
    @SerializedName("pointordercount")
    @Expose
    private Integer pointordercount;
    @SerializedName("vouchercount")
    @Expose
    private Integer vouchercount;

    public Integer getMemberExppoints() {
        return memberExppoints;
    }

    public Integer getPointordercount() {
        return pointordercount;
    }

    public Integer getVouchercount() {
        return vouchercount;
    }
}
