/*
 * Gson wrapper for the "circles" array of Circle items.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleDatas {

    @SerializedName("circles")
    @Expose
    private List<Circle> circles;

    public List<Circle> getCircles() {
        return circles;
    }
}
