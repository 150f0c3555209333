/*
 * One member entry, with id and name. FollowerData and FollowingData both parse their entries into
 * this same shape.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Follower {

    /**
     * The id stays a string; Gson also stores a bare JSON number here as its text, so 42 reads as
     * "42".
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }
}
