package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Every field is a String, so a JSON number or boolean arrives as its literal text, and an absent
 * key leaves null.
 */
@SuppressWarnings("unused")
public class Company {

    /**
     * Ids are Strings. Compare them with equals, since == tests reference identity.
     */
    @Expose
    @SerializedName("company_id")
    private String companyId;
    @Expose
    @SerializedName("ac_id")
    private String acId;
    @Expose
    @SerializedName("company_address")
    private String companyAddress;
    /**
     * company_show, company_recommend and company_sort hold whatever text the server sends. Any
     * flag or ordering test must parse or match that text exactly.
     */
    @Expose
    @SerializedName("company_show")
    private String companyShow;
    @Expose
    @SerializedName("company_recommend")
    private String companyRecommend;
    /**
     * As strings, "10" sorts before "9", so parse before ordering.
     */
    @Expose
    @SerializedName("company_sort")
    private String companySort;
    @Expose
    @SerializedName("company_title")
    private String companyTitle;
    @Expose
    @SerializedName("company_abstract")
    private String companyAbstract;
    @Expose
    @SerializedName("company_content")
    private String companyContent;
    /**
     * company_time is kept as the raw string. Its format is set by the server and must be parsed
     * by the caller.
     */
    @Expose
    @SerializedName("company_time")
    private String companyTime;

    /**
     * @return The companyId
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     * @param companyId The company_id
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * @return The acId
     */
    public String getAcId() {
        return acId;
    }

    /**
     * @param acId The ac_id
     */
    public void setAcId(String acId) {
        this.acId = acId;
    }

    /**
     * @return The companyAddress
     */
    public String getCompanyAddress() {
        return companyAddress;
    }

    /**
     * @param companyAddress The company_address
     */
    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    /**
     * @return The companyShow
     */
    public String getCompanyShow() {
        return companyShow;
    }

    /**
     * @param companyShow The company_show
     */
    public void setCompanyShow(String companyShow) {
        this.companyShow = companyShow;
    }

    /**
     * @return The companyRecommend
     */
    public String getCompanyRecommend() {
        return companyRecommend;
    }

    /**
     * @param companyRecommend The company_recommend
     */
    public void setCompanyRecommend(String companyRecommend) {
        this.companyRecommend = companyRecommend;
    }

    /**
     * @return The companySort
     */
    public String getCompanySort() {
        return companySort;
    }

    /**
     * @param companySort The company_sort
     */
    public void setCompanySort(String companySort) {
        this.companySort = companySort;
    }

    /**
     * @return The companyTitle
     */
    public String getCompanyTitle() {
        return companyTitle;
    }

    /**
     * @param companyTitle The company_title
     */
    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    /**
     * @return The companyAbstract
     */
    public String getCompanyAbstract() {
        return companyAbstract;
    }

    /**
     * @param companyAbstract The company_abstract
     */
    public void setCompanyAbstract(String companyAbstract) {
        this.companyAbstract = companyAbstract;
    }

    /**
     * @return The companyContent
     */
    public String getCompanyContent() {
        return companyContent;
    }

    /**
     * @param companyContent The company_content
     */
    public void setCompanyContent(String companyContent) {
        this.companyContent = companyContent;
    }

    /**
     * @return The companyTime
     */
    public String getCompanyTime() {
        return companyTime;
    }

    /**
     * @param companyTime The company_time
     */
    public void setCompanyTime(String companyTime) {
        this.companyTime = companyTime;
    }

}
