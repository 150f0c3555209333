/*
 * Gson target whose "experiments" array becomes a list of Experiment.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExperimentDatas {

    /**
     * Stays null when the response has no "experiments" key.
     */
    @Expose
    @SerializedName("experiments")
    private List<Experiment> experiments;

    public List<Experiment> getExperiments() {
        return experiments;
    }
}
