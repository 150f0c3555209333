/*
 * Gson target whose "followers" array becomes a list of Follower.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowerData {

    /**
     * There is no initializer, so this is null when the key is absent.
     */
    @SerializedName("followers")
    @Expose
    private List<Follower> followers;

    public List<Follower> getFollowers() {
        return followers;
    }
}
