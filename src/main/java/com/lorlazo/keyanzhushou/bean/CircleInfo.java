/*
 * Holds the datas object of a circle detail response, where the circle_info key maps to a Circle
 * read and written through getCircle and setCircle.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleInfo {

    @Expose
    @SerializedName("circle_info")
    private Circle circleInfo;
    /**
     * This field is typed as Object, so Gson fills it with its generic forms: a Map for a JSON
     * object or a List for an array, which callers must check and cast.
     */
    @Expose
    @SerializedName("manager_list")
    private Object managerList;
    @Expose
    @SerializedName("creator")
    private Object creator;

    public Circle getCircle() {
        return circleInfo;
    }

    public void setCircle(Circle circle) {
        this.circleInfo = circle;
    }

    public Object getCreator() {
        return creator;
    }

    public void setCreator(Object creator) {
        this.creator = creator;
    }

    public Object getManagerList() {
        return managerList;
    }

    public void setManagerList(Object managerList) {
        this.managerList = managerList;
    }
}
