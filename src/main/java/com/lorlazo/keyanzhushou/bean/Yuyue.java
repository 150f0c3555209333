/*
 * Holds one flat JSON record that Gson maps field by field; the same object combines yuyue_ keys
 * with service_, gc_, order_online, pay_online, commentnum and salenum keys. Every value is
 * exposed through a plain getter and setter with no checks or conversions. The class implements
 * Serializable, so an instance can also be written with Java object serialization, which copies
 * all non-transient fields. The second block of fields sits after the accessors. Declaration
 * position changes nothing for Gson, which matches each field by its annotation name.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field or a non-private method changes that value, and bytes written under
 * the old shape then fail to read with InvalidClassException.
 */
public class Yuyue implements Serializable {

    @SerializedName("yuyue_id")
    @Expose
    private String yuyueId;
    @SerializedName("yuyue_service_id")
    @Expose
    private String yuyueServiceId;
    @SerializedName("yuyue_member_id")
    @Expose
    private String yuyueMemberId;
    @SerializedName("yuyue_company_id")
    @Expose
    private String yuyueCompanyId;
    /**
     * Typed as Object, so Gson stores a String, Double, List, Map or null depending on the JSON.
     * For Java serialization, the stored value must itself be Serializable, or writing throws
     * NotSerializableException. The same holds for servicePname, servicePphone and
     * serviceShangpin.
     */
    @SerializedName("yuyue_company")
    @Expose
    private Object yuyueCompany;
    @SerializedName("yuyue_content")
    @Expose
    private String yuyueContent;
    /**
     * Status and pay status are raw text. Compare them with equals, because == tests object
     * identity and can fail for Strings built during parsing.
     */
    @SerializedName("yuyue_status")
    @Expose
    private String yuyueStatus;
    @SerializedName("yuyue_pay_way")
    @Expose
    private String yuyuePayWay;
    @SerializedName("yuyue_pay_number")
    @Expose
    private String yuyuePayNumber;
    @SerializedName("yuyue_pay_status")
    @Expose
    private String yuyuePayStatus;
    /**
     * Start, end and booking times stay as unparsed text. Any duration or ordering logic must
     * parse them and handle null for a missing key.
     */
    @SerializedName("yuyue_start_time")
    @Expose
    private String yuyueStartTime;
    @SerializedName("yuyue_end_time")
    @Expose
    private String yuyueEndTime;
    @SerializedName("yuyue_time")
    @Expose
    private String yuyueTime;
    @SerializedName("service_id")
    @Expose
    private String serviceId;
    @SerializedName("service_name")
    @Expose
    private String serviceName;
    @SerializedName("gc_id")
    @Expose
    private String gcId;
    @SerializedName("gc_name")
    @Expose
    private String gcName;
    @SerializedName("service_image")
    @Expose
    private String serviceImage;
    @SerializedName("service_tag")
    @Expose
    private String serviceTag;
    /**
     * Both prices are text. With "100" and "80", a discount calculation must parse each one first
     * and also cope with null or non-numeric values.
     */
    @SerializedName("service_price")
    @Expose
    private String servicePrice;
    @SerializedName("service_now_price")
    @Expose
    private String serviceNowPrice;
    @SerializedName("service_unit")
    @Expose
    private String serviceUnit;

    public String getServiceUnit() {
        return serviceUnit;
    }

    public void setServiceUnit(String serviceUnit) {
        this.serviceUnit = serviceUnit;
    }

    public String getYuyueId() {
        return yuyueId;
    }

    public void setYuyueId(String yuyueId) {
        this.yuyueId = yuyueId;
    }

    public String getYuyueServiceId() {
        return yuyueServiceId;
    }

    public void setYuyueServiceId(String yuyueServiceId) {
        this.yuyueServiceId = yuyueServiceId;
    }

    public String getYuyueMemberId() {
        return yuyueMemberId;
    }

    public void setYuyueMemberId(String yuyueMemberId) {
        this.yuyueMemberId = yuyueMemberId;
    }

    public String getYuyueCompanyId() {
        return yuyueCompanyId;
    }

    public void setYuyueCompanyId(String yuyueCompanyId) {
        this.yuyueCompanyId = yuyueCompanyId;
    }

    public Object getYuyueCompany() {
        return yuyueCompany;
    }

    public void setYuyueCompany(Object yuyueCompany) {
        this.yuyueCompany = yuyueCompany;
    }

    public String getYuyueContent() {
        return yuyueContent;
    }

    public void setYuyueContent(String yuyueContent) {
        this.yuyueContent = yuyueContent;
    }

    public String getYuyueStatus() {
        return yuyueStatus;
    }

    public void setYuyueStatus(String yuyueStatus) {
        this.yuyueStatus = yuyueStatus;
    }

    public String getYuyuePayWay() {
        return yuyuePayWay;
    }

    public void setYuyuePayWay(String yuyuePayWay) {
        this.yuyuePayWay = yuyuePayWay;
    }

    public String getYuyuePayNumber() {
        return yuyuePayNumber;
    }

    public void setYuyuePayNumber(String yuyuePayNumber) {
        this.yuyuePayNumber = yuyuePayNumber;
    }

    public String getYuyuePayStatus() {
        return yuyuePayStatus;
    }

    public void setYuyuePayStatus(String yuyuePayStatus) {
        this.yuyuePayStatus = yuyuePayStatus;
    }

    public String getYuyueStartTime() {
        return yuyueStartTime;
    }

    public void setYuyueStartTime(String yuyueStartTime) {
        this.yuyueStartTime = yuyueStartTime;
    }

    public String getYuyueEndTime() {
        return yuyueEndTime;
    }

    public void setYuyueEndTime(String yuyueEndTime) {
        this.yuyueEndTime = yuyueEndTime;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getGcId() {
        return gcId;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getServiceImage() {
        return serviceImage;
    }

    public void setServiceImage(String serviceImage) {
        this.serviceImage = serviceImage;
    }

    public String getServiceTag() {
        return serviceTag;
    }

    public void setServiceTag(String serviceTag) {
        this.serviceTag = serviceTag;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getServiceNowPrice() {
        return serviceNowPrice;
    }

    public void setServiceNowPrice(String serviceNowPrice) {
        this.serviceNowPrice = serviceNowPrice;
    }

    /**
     * These accessors read fields declared further down. Instance methods may refer to fields in
     * any order, so moving either block leaves the compiled class unchanged.
     */
    public String getServiceShow() {
        return serviceShow;
    }

    public void setServiceShow(String serviceShow) {
        this.serviceShow = serviceShow;
    }

    public String getServiceClick() {
        return serviceClick;
    }

    public void setServiceClick(String serviceClick) {
        this.serviceClick = serviceClick;
    }

    public String getServiceCollectNum() {
        return serviceCollectNum;
    }

    public void setServiceCollectNum(String serviceCollectNum) {
        this.serviceCollectNum = serviceCollectNum;
    }

    public String getOrderOnline() {
        return orderOnline;
    }

    public void setOrderOnline(String orderOnline) {
        this.orderOnline = orderOnline;
    }

    public String getServiceAddTime() {
        return serviceAddTime;
    }

    public void setServiceAddTime(String serviceAddTime) {
        this.serviceAddTime = serviceAddTime;
    }

    public String getServiceAbstract() {
        return serviceAbstract;
    }

    public void setServiceAbstract(String serviceAbstract) {
        this.serviceAbstract = serviceAbstract;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    /**
     * Comment and sale counts are Strings. Sorting them as text puts "9" above "12", so parse them
     * before ordering.
     */
    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    /**
     * A JSON string arrives here as String, but a number such as 5 arrives as Double 5.0, so check
     * the type before casting.
     */
    public Object getServicePname() {
        return servicePname;
    }

    public void setServicePname(Object servicePname) {
        this.servicePname = servicePname;
    }

    public Object getServicePphone() {
        return servicePphone;
    }

    public void setServicePphone(Object servicePphone) {
        this.servicePphone = servicePphone;
    }

    public String getPayOnline() {
        return payOnline;
    }

    public void setPayOnline(String payOnline) {
        this.payOnline = payOnline;
    }

    public String getServiceSort() {
        return serviceSort;
    }

    public void setServiceSort(String serviceSort) {
        this.serviceSort = serviceSort;
    }

    public Object getServiceShangpin() {
        return serviceShangpin;
    }

    public void setServiceShangpin(Object serviceShangpin) {
        this.serviceShangpin = serviceShangpin;
    }

    @SerializedName("service_show")
    @Expose
    private String serviceShow;
    @SerializedName("service_click")
    @Expose
    private String serviceClick;
    @SerializedName("service_collect_num")
    @Expose
    private String serviceCollectNum;
    @SerializedName("order_online")
    @Expose
    private String orderOnline;
    @SerializedName("service_add_time")
    @Expose
    private String serviceAddTime;
    @SerializedName("service_abstract")
    @Expose
    private String serviceAbstract;
    @SerializedName("service_content")
    @Expose
    private String serviceContent;
    /**
     * The annotation must match the JSON key exactly, including its lack of underscores, or the
     * field stays null.
     */
    @SerializedName("commentnum")
    @Expose
    private String commentnum;
    @SerializedName("salenum")
    @Expose
    private String salenum;
    @SerializedName("service_pname")
    @Expose
    private Object servicePname;
    @SerializedName("service_pphone")
    @Expose
    private Object servicePphone;
    @SerializedName("pay_online")
    @Expose
    private String payOnline;
    @SerializedName("service_sort")
    @Expose
    private String serviceSort;
    /**
     * Holds whatever structure the JSON sends for this key, decided at parse time, so callers
     * inspect its runtime type before use.
     */
    @SerializedName("service_shangpin")
    @Expose
    private Object serviceShangpin;
}
