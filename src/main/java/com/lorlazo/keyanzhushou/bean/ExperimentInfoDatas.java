/*
 * Holds the experiment_info array from a response as a list of ExperimentInfo objects; it starts
 * empty, so an absent key gives an empty list while JSON null replaces it with null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ExperimentInfoDatas {

    @SerializedName("experiment_info")
    @Expose
    private List<ExperimentInfo> experimentInfo = new ArrayList<ExperimentInfo>();

    /**
     * 
     * @return
     *     The experimentInfo
     */
    public List<ExperimentInfo> getExperimentInfo() {
        return experimentInfo;
    }

    /**
     * 
     * @param experimentInfo
     *     The experiment_info
     */
    public void setExperimentInfo(List<ExperimentInfo> experimentInfo) {
        this.experimentInfo = experimentInfo;
    }

}
