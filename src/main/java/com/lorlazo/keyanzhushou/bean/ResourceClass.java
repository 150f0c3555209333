/*
 * One category node parsed by Gson with an id, a name and a child flag. It is Serializable, so it
 * can be written with Java serialization.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A lab or device category; have_child is 0 for a leaf.
 */
public class ResourceClass implements Serializable {

    /**
     * The id is a string, so compare it with equals.
     */
    @Expose
    @SerializedName("gc_id")
    private String gcId;
    @Expose
    @SerializedName("gc_name")
    private String gcName;
    /**
     * Boxed Integer, so it is null when absent and getHaveChild() == 0 would then throw. Check for
     * null first, or use Integer.valueOf(0).equals(getHaveChild()).
     */
    @Expose
    @SerializedName("have_child")
    private Integer haveChild;

    public String getGcId() {
        return gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public Integer getHaveChild() {
        return haveChild;
    }
}
