/*
 * One service record parsed by Gson and Serializable. Prices, click count and sale count are
 * strings, and only the depart id is a boxed Integer.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One service of a research unit; fav_status is "1" when the user has it as a favourite.
 */
public class Service implements Serializable {

    /**
     * serviceId is a string while departId is an Integer, so the two ids need different
     * comparisons.
     */
    @Expose
    @SerializedName("service_id")
    private String serviceId;
    @Expose
    @SerializedName("service_name")
    private String serviceName;
    @Expose
    @SerializedName("service_content")
    private String serviceContent;
    /**
     * The list price and the current price are both strings. Parse each before comparing: for
     * example, "100.00" and "80.00" parse to a current price that is 20.00 lower.
     */
    @Expose
    @SerializedName("service_price")
    private String servicePrice;
    @Expose
    @SerializedName("service_now_price")
    private String serviceNowPrice;
    @Expose
    @SerializedName("service_unit")
    private String serviceUnit;
    /**
     * The click and sale counts are text, and comparing them as strings puts "9" after "10", so
     * parse them before sorting.
     */
    @Expose
    @SerializedName("service_click")
    private String serviceClick;
    @Expose
    @SerializedName("salenum")
    private String salenum;
    @Expose
    @SerializedName("service_image")
    private String serviceImage;
    /**
     * The favourite status is a string, so "1".equals(getFavStatus()) both tests it and handles
     * null.
     */
    @Expose
    @SerializedName("fav_status")
    private String favStatus;
    @Expose
    @SerializedName("company_title")
    private String companyTitle;
    /**
     * A boxed Integer, unlike the string ids: it is null when absent, and unboxing it then throws.
     */
    @Expose
    @SerializedName("depart_id")
    private Integer departId;
    /**
     * pay_online is kept as text, and its values are not interpreted here.
     */
    @Expose
    @SerializedName("pay_online")
    private String payOnline;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getServiceNowPrice() {
        return serviceNowPrice;
    }

    public String getServiceUnit() {
        return serviceUnit;
    }

    public String getServiceClick() {
        return serviceClick;
    }

    public String getSalenum() {
        return salenum;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public Integer getDepartId() {
        return departId;
    }

    public String getPayOnline() {
        return payOnline;
    }
}
