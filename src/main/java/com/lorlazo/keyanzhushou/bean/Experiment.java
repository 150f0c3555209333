/*
 * Carries the summary fields of one experiment, each a String mapped by Gson from the JSON key in
 * its @SerializedName, with accessors that only read or replace fields. Only these four keys are
 * bound, so any other keys in an experiment object are ignored during parsing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Experiment {

    /**
     * Id is text; a numeric JSON id like 12 is stored as "12", so comparisons need String equals.
     */
    @SerializedName("experimental_id")
    @Expose
    private String experimentalId;
    @SerializedName("experimental_content")
    @Expose
    private String experimentalContent;
    @SerializedName("experimental_name")
    @Expose
    private String experimentalName;
    /**
     * The label accessors come first in the file, but Gson binds by annotation name, so
     * declaration order has no effect on parsing.
     */
    @SerializedName("experimental_label")
    @Expose
    private String experimentalLabel;

    /**
     * 
     * @return
     *     The experimentalLabel
     */
    public String getExperimentalLabel() {
        return experimentalLabel;
    }

    /**
     * 
     * @param experimentalLabel
     *     The experimental_label
     */
    public void setExperimentalLabel(String experimentalLabel) {
        this.experimentalLabel = experimentalLabel;
    }

    /**
     * 
     * @return
     *     The experimentalContent
     */
    public String getExperimentalContent() {
        return experimentalContent;
    }

    /**
     * 
     * @param experimentalContent
     *     The experimental_content
     */
    public void setExperimentalContent(String experimentalContent) {
        this.experimentalContent = experimentalContent;
    }

    /**
     * 
     * @return
     *     The experimentalId
     */
    public String getExperimentalId() {
        return experimentalId;
    }

    /**
     * 
     * @param experimentalId
     *     The experimental_id
     */
    public void setExperimentalId(String experimentalId) {
        this.experimentalId = experimentalId;
    }

    /**
     * 
     * @return
     *     The experimentalName
     */
    public String getExperimentalName() {
        return experimentalName;
    }

    /**
     * 
     * @param experimentalName
     *     The experimental_name
     */
    public void setExperimentalName(String experimentalName) {
        this.experimentalName = experimentalName;
    }

}
