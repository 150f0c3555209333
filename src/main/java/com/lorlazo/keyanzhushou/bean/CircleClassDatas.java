/*
 * Wraps the circle_classes JSON array as a list of CircleClass objects. The field starts as an
 * empty ArrayList, so a response without that key gives an empty list rather than null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class CircleClassDatas implements Serializable {

    @Expose
    @SerializedName("circle_classes")
    private ArrayList<CircleClass> circleClasses = new ArrayList<>();

    public ArrayList<CircleClass> getCircleClasses() {
        return circleClasses;
    }

    public void setCircleClasses(ArrayList<CircleClass> circleClasses) {
        this.circleClasses = circleClasses;
    }

}
