/*
 * Describes one department as read by Gson: eleven String fields mapped from snake_case keys,
 * including a parent id, a depart_deep value and four counts. It implements Serializable, and
 * since every field is a String, an instance can be written by Java serialization as a whole.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Depart implements Serializable {

    @Expose
    @SerializedName("depart_id")
    private String departId;
    @Expose
    @SerializedName("depart_name")
    private String departName;
    /**
     * The parent id is a String, so comparing it with another depart_id must use equals, since ==
     * compares references.
     */
    @Expose
    @SerializedName("depart_parent_id")
    private String departParentId;
    @Expose
    @SerializedName("depart_deep")
    private String departDeep;
    @Expose
    @SerializedName("depart_content")
    private String departContent;
    /**
     * The logo value is kept exactly as the JSON gives it, and nothing here resolves or loads it.
     */
    @Expose
    @SerializedName("depart_logo")
    private String departLogo;
    /**
     * depart_type is also a String, so tests on it compare text, not numbers.
     */
    @Expose
    @SerializedName("depart_type")
    private String departType;
    /**
     * The four counts stay Strings. Integer.parseInt("12") gives 12, but parseInt throws
     * NumberFormatException on null or on non-digit text such as "12.0", so guard the parse.
     */
    @Expose
    @SerializedName("experts_num")
    private String expertsNum;
    @Expose
    @SerializedName("service_num")
    private String serviceNum;
    @Expose
    @SerializedName("results_num")
    private String resultsNum;
    @Expose
    @SerializedName("labs_num")
    private String labsNum;

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartParentId() {
        return departParentId;
    }

    public void setDepartParentId(String departParentId) {
        this.departParentId = departParentId;
    }

    public String getDepartDeep() {
        return departDeep;
    }

    public void setDepartDeep(String departDeep) {
        this.departDeep = departDeep;
    }

    public String getDepartContent() {
        return departContent;
    }

    public void setDepartContent(String departContent) {
        this.departContent = departContent;
    }

    public String getDepartLogo() {
        return departLogo;
    }

    public void setDepartLogo(String departLogo) {
        this.departLogo = departLogo;
    }

    public String getDepartType() {
        return departType;
    }

    public void setDepartType(String departType) {
        this.departType = departType;
    }

    public String getExpertsNum() {
        return expertsNum;
    }

    public void setExpertsNum(String expertsNum) {
        this.expertsNum = expertsNum;
    }

    public String getServiceNum() {
        return serviceNum;
    }

    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    public String getResultsNum() {
        return resultsNum;
    }

    public void setResultsNum(String resultsNum) {
        this.resultsNum = resultsNum;
    }

    public String getLabsNum() {
        return labsNum;
    }

    public void setLabsNum(String labsNum) {
        this.labsNum = labsNum;
    }
}
