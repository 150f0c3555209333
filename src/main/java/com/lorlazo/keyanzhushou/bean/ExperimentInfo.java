/*
 * Represents the detailed view of one experiment as Gson maps it from JSON, adding show, sort,
 * class, collect and click fields to the summary ones and a list of ExperimentMethod entries under
 * experiment_methods. Every scalar is kept as a String; the method list starts empty so a missing
 * key still gives an empty list, while an explicit JSON null overwrites it with null. Getters
 * return the stored references and setters replace them without checks.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson relies on the implicit no-argument constructor so the experimentMethods initializer runs
 * before keys are applied.
 */
public class ExperimentInfo {

    @SerializedName("experimental_id")
    @Expose
    private String experimentalId;
    @SerializedName("experimental_label")
    @Expose
    private String experimentalLabel;
    /**
     * Kept as raw text; Gson converts a JSON number or boolean here into its string form, so 1
     * becomes "1" and true becomes "true".
     */
    @SerializedName("experimental_show")
    @Expose
    private String experimentalShow;
    /**
     * Stored as text, so comparing two such values with compareTo orders "10" before "9"; parse
     * them first for numeric order.
     */
    @SerializedName("experimental_sort")
    @Expose
    private String experimentalSort;
    @SerializedName("experimental_name")
    @Expose
    private String experimentalName;
    @SerializedName("class_id")
    @Expose
    private String classId;
    @SerializedName("experimental_collect")
    @Expose
    private String experimentalCollect;
    @SerializedName("experimental_content")
    @Expose
    private String experimentalContent;
    @SerializedName("experimental_click")
    @Expose
    private String experimentalClick;
    /**
     * This key starts with experiment_ while the others start with experimental_; Gson matches the
     * exact string, so the response must use this spelling for the list to be filled.
     */
    @SerializedName("experiment_methods")
    @Expose
    private List<ExperimentMethod> experimentMethods = new ArrayList<ExperimentMethod>();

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
     *     The experimentalShow
     */
    public String getExperimentalShow() {
        return experimentalShow;
    }

    /**
     * 
     * @param experimentalShow
     *     The experimental_show
     */
    public void setExperimentalShow(String experimentalShow) {
        this.experimentalShow = experimentalShow;
    }

    /**
     * 
     * @return
     *     The experimentalSort
     */
    public String getExperimentalSort() {
        return experimentalSort;
    }

    /**
     * 
     * @param experimentalSort
     *     The experimental_sort
     */
    public void setExperimentalSort(String experimentalSort) {
        this.experimentalSort = experimentalSort;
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

    /**
     * 
     * @return
     *     The classId
     */
    public String getClassId() {
        return classId;
    }

    /**
     * 
     * @param classId
     *     The class_id
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * 
     * @return
     *     The experimentalCollect
     */
    public String getExperimentalCollect() {
        return experimentalCollect;
    }

    /**
     * 
     * @param experimentalCollect
     *     The experimental_collect
     */
    public void setExperimentalCollect(String experimentalCollect) {
        this.experimentalCollect = experimentalCollect;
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
     *     The experimentalClick
     */
    public String getExperimentalClick() {
        // Returned as text; Integer.parseInt on it throws NumberFormatException when the value is
        // null or not a whole number.
        return experimentalClick;
    }

    /**
     * 
     * @param experimentalClick
     *     The experimental_click
     */
    public void setExperimentalClick(String experimentalClick) {
        this.experimentalClick = experimentalClick;
    }

    /**
     * 
     * @return
     *     The experimentMethods
     */
    public List<ExperimentMethod> getExperimentMethods() {
        // Returns the live list, so changes through it alter this object; it is null if the JSON
        // held null for the key.
        return experimentMethods;
    }

    /**
     * 
     * @param experimentMethods
     *     The experiment_methods
     */
    public void setExperimentMethods(List<ExperimentMethod> experimentMethods) {
        // Replaces the reference, so a caller's later edits to the passed list show up here.
        this.experimentMethods = experimentMethods;
    }

}
