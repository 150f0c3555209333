/*
 * Payload of a lab page, holding the "labs" array as Lab objects.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LabDatas {

    /**
     * Null when the key is absent.
     */
    @Expose
    @SerializedName("labs")
    private List<Lab> labs;

    public List<Lab> getLabs() {
        return labs;
    }
}
