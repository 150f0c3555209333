/*
 * Wraps the "yuyues" JSON array as a list of Yuyue records. It starts as an empty list, so an
 * absent key reads as empty rather than null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class YuyueData {
    @SerializedName("yuyues")
    @Expose
    private List<Yuyue> yuyues = new ArrayList<>();

    /**
     * Returns the live list, not a copy. It becomes null after setYuyues(null) or an explicit JSON
     * null.
     */
    public List<Yuyue> getYuyues() {
        return yuyues;
    }

    public void setYuyues(List<Yuyue> yuyues) {
        this.yuyues = yuyues;
    }
}
