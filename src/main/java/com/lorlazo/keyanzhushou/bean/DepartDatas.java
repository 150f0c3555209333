/*
 * Gson target holding the "departs" array as Depart objects; writing it with Java serialization
 * also requires Depart to be Serializable.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartDatas implements Serializable {

    /**
     * There is no initializer, so this is null when the key is missing.
     */
    @Expose
    @SerializedName("departs")
    private ArrayList<Depart> departs;

    public ArrayList<Depart> getDeparts() {
        return departs;
    }
}
