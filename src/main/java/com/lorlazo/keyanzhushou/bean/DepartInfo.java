/*
 * Holds one department record as Gson maps it from JSON: each private field is filled from the key
 * named in its @SerializedName, and the getters and setters only read or replace that field. Every
 * value, including the four counts, the depth and the parent id, is kept as a String, so callers
 * must parse before doing arithmetic or numeric comparisons.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-argument constructor and sets fields by
 * reflection, so a key missing from the JSON leaves its field null rather than making parsing
 * fail.
 */
public class DepartInfo {

    @SerializedName("depart_id")
    @Expose
    private String departId;
    @SerializedName("depart_name")
    @Expose
    private String departName;
    /**
     * Stored as text, so matching it against another record's departId has to use equals, not ==;
     * a missing key yields null.
     */
    @SerializedName("depart_parent_id")
    @Expose
    private String departParentId;
    /**
     * Kept as a String like the other numeric-looking keys; Gson's String adapter also accepts a
     * JSON number here and stores its literal text, so 3 becomes "3" and 3.0 becomes "3.0".
     */
    @SerializedName("depart_deep")
    @Expose
    private String departDeep;
    @SerializedName("depart_content")
    @Expose
    private String departContent;
    @SerializedName("depart_logo")
    @Expose
    private String departLogo;
    @SerializedName("depart_type")
    @Expose
    private String departType;
    /**
     * The counts from expertsNum through labsNum arrive as text; a caller summing them needs
     * Integer.parseInt, which throws NumberFormatException for null or non-numeric values such as
     * "".
     */
    @SerializedName("experts_num")
    @Expose
    private String expertsNum;
    @SerializedName("service_num")
    @Expose
    private String serviceNum;
    @SerializedName("results_num")
    @Expose
    private String resultsNum;
    @SerializedName("labs_num")
    @Expose
    private String labsNum;

    /**
     * 
     * @return
     *     The departId
     */
    public String getDepartId() {
        return departId;
    }

    /**
     * 
     * @param departId
     *     The depart_id
     */
    public void setDepartId(String departId) {
        // Setters overwrite the field directly with no checks, so null or empty text is stored as
        // given; a null value is then left out of Gson output unless serializeNulls is enabled.
        this.departId = departId;
    }

    /**
     * 
     * @return
     *     The departName
     */
    public String getDepartName() {
        return departName;
    }

    /**
     * 
     * @param departName
     *     The depart_name
     */
    public void setDepartName(String departName) {
        this.departName = departName;
    }

    /**
     * 
     * @return
     *     The departParentId
     */
    public String getDepartParentId() {
        return departParentId;
    }

    /**
     * 
     * @param departParentId
     *     The depart_parent_id
     */
    public void setDepartParentId(String departParentId) {
        this.departParentId = departParentId;
    }

    /**
     * 
     * @return
     *     The departDeep
     */
    public String getDepartDeep() {
        return departDeep;
    }

    /**
     * 
     * @param departDeep
     *     The depart_deep
     */
    public void setDepartDeep(String departDeep) {
        this.departDeep = departDeep;
    }

    /**
     * 
     * @return
     *     The departContent
     */
    public String getDepartContent() {
        return departContent;
    }

    /**
     * 
     * @param departContent
     *     The depart_content
     */
    public void setDepartContent(String departContent) {
        this.departContent = departContent;
    }

    /**
     * 
     * @return
     *     The departLogo
     */
    public String getDepartLogo() {
        return departLogo;
    }

    /**
     * 
     * @param departLogo
     *     The depart_logo
     */
    public void setDepartLogo(String departLogo) {
        this.departLogo = departLogo;
    }

    /**
     * 
     * @return
     *     The departType
     */
    public String getDepartType() {
        return departType;
    }

    /**
     * 
     * @param departType
     *     The depart_type
     */
    public void setDepartType(String departType) {
        this.departType = departType;
    }

    /**
     * 
     * @return
     *     The expertsNum
     */
    public String getExpertsNum() {
        return expertsNum;
    }

    /**
     * 
     * @param expertsNum
     *     The experts_num
     */
    public void setExpertsNum(String expertsNum) {
        this.expertsNum = expertsNum;
    }

    /**
     * 
     * @return
     *     The serviceNum
     */
    public String getServiceNum() {
        return serviceNum;
    }

    /**
     * 
     * @param serviceNum
     *     The service_num
     */
    public void setServiceNum(String serviceNum) {
        this.serviceNum = serviceNum;
    }

    /**
     * 
     * @return
     *     The resultsNum
     */
    public String getResultsNum() {
        return resultsNum;
    }

    /**
     * 
     * @param resultsNum
     *     The results_num
     */
    public void setResultsNum(String resultsNum) {
        this.resultsNum = resultsNum;
    }

    /**
     * 
     * @return
     *     The labsNum
     */
    public String getLabsNum() {
        return labsNum;
    }

    /**
     * 
     * @param labsNum
     *     The labs_num
     */
    public void setLabsNum(String labsNum) {
        this.labsNum = labsNum;
    }

}
