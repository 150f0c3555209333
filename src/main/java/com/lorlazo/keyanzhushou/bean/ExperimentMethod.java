/*
 * Holds one experiment together with one of its methods, as read from a JSON payload by Gson. Each
 * field is filled from the key named in its @SerializedName, and the public getters and setters
 * read and replace those fields with no checks. The experiment fields and the method fields sit
 * side by side in one flat object, while consumables and instruments arrive as nested arrays of
 * Consumable and Instrument objects. Implementing Serializable lets a whole instance, lists
 * included, be written with Java serialization, which succeeds only when every list element is
 * serializable too; Instrument is.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExperimentMethod implements Serializable {
    @Expose
    @SerializedName("experimental_id")
    private String experimentalId;
    @Expose
    @SerializedName("experimental_name")
    private String experimentalName;
    @Expose
    @SerializedName("experimental_content")
    private String experimentalContent;
    @Expose
    @SerializedName("experimental_tag")
    private String experimentalTag;
    @Expose
    @SerializedName("method_id")
    private String methodId;
    @Expose
    @SerializedName("method_name")
    private String methodName;
    @Expose
    @SerializedName("method_steps")
    private String methodSteps;
    /**
     * methodSort is typed String, so sorting by it compares text: "10" orders before "9" unless
     * the caller parses it first.
     */
    @Expose
    @SerializedName("method_sort")
    private String methodSort;
    @Expose
    @SerializedName("method_principle")
    private String methodPrinciple;
    @Expose
    @SerializedName("method_show")
    private String methodShow;
    @Expose
    @SerializedName("method_attention")
    private String methodAttention;
    @Expose
    @SerializedName("method_other")
    private String methodOther;
    /**
     * Starts as an empty list, so a payload that omits consumables leaves an empty list rather
     * than null, because Gson keeps the initializer's value for absent keys; an explicit JSON
     * null, or a call to setConsumables(null), does store null.
     */
    @Expose
    @SerializedName("consumables")
    private List<Consumable> consumables = new ArrayList<Consumable>();
    /**
     * Same defaulting as consumables: empty when the key is missing, null only when the payload or
     * a setter supplies null.
     */
    @Expose
    @SerializedName("instruments")
    private List<Instrument> instruments = new ArrayList<Instrument>();

    /**
     * 
     * @return
     *     The methodId
     */
    public String getMethodId() {
        return methodId;
    }

    /**
     * 
     * @param methodId
     *     The method_id
     */
    public void setMethodId(String methodId) {
        this.methodId = methodId;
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

    /**
     * 
     * @return
     *     The methodName
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * 
     * @param methodName
     *     The method_name
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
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
     *     The experimentalTag
     */
    public String getExperimentalTag() {
        return experimentalTag;
    }

    /**
     *
     * @param experimentalTag
     *     The experimental_tag
     */
    public void setExperimentalTag(String experimentalTag) {
        this.experimentalTag = experimentalTag;
    }

    /**
     * 
     * @return
     *     The methodPrinciple
     */
    public String getMethodPrinciple() {
        return methodPrinciple;
    }

    /**
     * 
     * @param methodPrinciple
     *     The method_principle
     */
    public void setMethodPrinciple(String methodPrinciple) {
        this.methodPrinciple = methodPrinciple;
    }

    /**
     * 
     * @return
     *     The methodSteps
     */
    public String getMethodSteps() {
        return methodSteps;
    }

    /**
     * 
     * @param methodSteps
     *     The method_steps
     */
    public void setMethodSteps(String methodSteps) {
        this.methodSteps = methodSteps;
    }

    /**
     * 
     * @return
     *     The methodShow
     */
    public String getMethodShow() {
        return methodShow;
    }

    /**
     * 
     * @param methodShow
     *     The method_show
     */
    public void setMethodShow(String methodShow) {
        this.methodShow = methodShow;
    }

    /**
     * 
     * @return
     *     The methodSort
     */
    public String getMethodSort() {
        return methodSort;
    }

    /**
     * 
     * @param methodSort
     *     The method_sort
     */
    public void setMethodSort(String methodSort) {
        this.methodSort = methodSort;
    }

    /**
     * 
     * @return
     *     The methodAttention
     */
    public String getMethodAttention() {
        return methodAttention;
    }

    /**
     * 
     * @param methodAttention
     *     The method_attention
     */
    public void setMethodAttention(String methodAttention) {
        this.methodAttention = methodAttention;
    }

    /**
     * 
     * @return
     *     The methodOther
     */
    public String getMethodOther() {
        return methodOther;
    }

    /**
     * 
     * @param methodOther
     *     The method_other
     */
    public void setMethodOther(String methodOther) {
        this.methodOther = methodOther;
    }

    /**
     * 
     * @return
     *     The consumables
     */
    public List<Consumable> getConsumables() {
        // Returns the stored list itself, not a copy, so adding or removing items through the
        // result changes this object.
        return consumables;
    }

    /**
     * 
     * @param consumables
     *     The consumables
     */
    public void setConsumables(List<Consumable> consumables) {
        // Replaces the reference outright; the caller's list becomes shared with this object, and
        // no null check is made.
        this.consumables = consumables;
    }

    /**
     * 
     * @return
     *     The instruments
     */
    public List<Instrument> getInstruments() {
        // Also hands back the live list; changes made by the caller are visible to every later
        // reader of this object.
        return instruments;
    }

    /**
     * 
     * @param instruments
     *     The instruments
     */
    public void setInstruments(List<Instrument> instruments) {
        this.instruments = instruments;
    }

}
