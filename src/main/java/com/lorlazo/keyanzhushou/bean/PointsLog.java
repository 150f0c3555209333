/*
 * One entry of a points history: points, description and add time, each kept as the string sent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsLog {
    /**
     * The points value is text and must be parsed before any arithmetic.
     */
    @SerializedName("pl_points")
    @Expose
    private String plPoints;
    @SerializedName("pl_desc")
    @Expose
    private String plDesc;
    /**
     * The add time is kept as sent, with no date conversion.
     */
    @SerializedName("pl_addtime")
    @Expose
    private String plAddtime;

    public String getPlPoints() {
        return plPoints;
    }

    public String getPlDesc() {
        return plDesc;
    }

    public String getPlAddtime() {
        return plAddtime;
    }
}
