/*
 * Holds one circle class entry read from JSON by Gson, with six fields bound to snake_case keys
 * through @SerializedName and reached through plain getters and setters. Every field is a String
 * and the class implements Serializable, so an instance can go through Java serialization whole.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CircleClass implements Serializable {

    @Expose
    @SerializedName("class_id")
    private String classId;
    @Expose
    @SerializedName("class_name")
    private String className;
    @Expose
    @SerializedName("class_addtime")
    private String classAddtime;
    /**
     * Sort order and the flags below arrive as Strings, so compare them with equals and parse
     * before ordering by number, since "10" sorts before "9" as text.
     */
    @Expose
    @SerializedName("class_sort")
    private String classSort;
    @Expose
    @SerializedName("class_status")
    private String classStatus;
    @Expose
    @SerializedName("is_recommend")
    private String isRecommend;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassAddtime() {
        return classAddtime;
    }

    public void setClassAddtime(String classAddtime) {
        this.classAddtime = classAddtime;
    }

    public String getClassSort() {
        return classSort;
    }

    public void setClassSort(String classSort) {
        this.classSort = classSort;
    }

    public String getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(String classStatus) {
        this.classStatus = classStatus;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
}
