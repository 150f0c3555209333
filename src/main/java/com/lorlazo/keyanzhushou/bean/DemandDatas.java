/*
 * Gson target for a JSON object whose "demands" array becomes a list of Demand.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DemandDatas {
    /**
     * Starts as an empty list, so a missing key leaves it empty, but an explicit JSON null
     * overwrites it with null.
     */
    @SerializedName("demands")
    @Expose
    private List<Demand> demands = new ArrayList<Demand>();

    public List<Demand> getDemands() {
        return demands;
    }
}
