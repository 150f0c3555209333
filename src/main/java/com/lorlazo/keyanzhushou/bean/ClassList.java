/*
 * A goods category with gc_id and gc_name; CateAdapter and SubAdapter display gc_name. It is
 * Serializable and holds only String fields.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassList implements Serializable {
    @SerializedName("gc_id")
    @Expose
    private String gcId;
    @SerializedName("gc_name")
    @Expose
    private String gcName;

    public String getGcId() {
        return gcId;
    }

    public String getGcName() {
        return gcName;
    }
}
