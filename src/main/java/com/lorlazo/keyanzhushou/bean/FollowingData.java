/*
 * Gson target for the "followings" array, reusing Follower for each entry.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingData {

    /**
     * Null when the key is absent.
     */
    @SerializedName("followings")
    @Expose
    private List<Follower> followings;

    public List<Follower> getFollowings() {
        return followings;
    }
}
