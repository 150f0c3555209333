/*
 * Gson target whose "experts" array becomes a list of Expert.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpertDatas {

    /**
     * Null when the key is absent.
     */
    @Expose
    @SerializedName("experts")
    private List<Expert> experts;

    public List<Expert> getExperts() {
        return experts;
    }
}
