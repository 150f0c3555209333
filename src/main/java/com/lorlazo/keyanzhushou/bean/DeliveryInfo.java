/*
 * Carries the delivery_info part of a department detail response as twelve String fields, each
 * bound to its snake_case JSON key. It has no logic of its own: DepartDetailData holds an
 * instance, and callers read the fields through the getters.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryInfo {

    @Expose
    @SerializedName("dlyp_id")
    private String dlypId;
    /**
     * The depart_id and depart_name keys are the same ones Depart uses, so the two types can be
     * matched on depart_id by comparing the Strings with equals.
     */
    @Expose
    @SerializedName("depart_id")
    private String departId;
    @Expose
    @SerializedName("depart_name")
    private String departName;
    @Expose
    @SerializedName("dlyp_truename")
    private String dlypTruename;
    /**
     * Both phone values are kept as Strings, which preserves leading zeros and any separators the
     * JSON sends.
     */
    @Expose
    @SerializedName("dlyp_mobile")
    private String dlypMobile;
    @Expose
    @SerializedName("dlyp_telephony")
    private String dlypTelephony;
    @Expose
    @SerializedName("dlyp_address_name")
    private String dlypAddressName;
    @Expose
    @SerializedName("dlyp_area_2")
    private String dlypArea2;
    @Expose
    @SerializedName("dlyp_area_3")
    private String dlypArea3;
    @Expose
    @SerializedName("dlyp_area_info")
    private String dlypAreaInfo;
    @Expose
    @SerializedName("dlyp_address")
    private String dlypAddress;
    /**
     * The add time arrives as a String and is stored unparsed, so any date handling must convert
     * it first.
     */
    @Expose
    @SerializedName("dlyp_addtime")
    private String dlypAddtime;

    public String getDlypId() {
        return dlypId;
    }

    public void setDlypId(String dlypId) {
        this.dlypId = dlypId;
    }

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

    public String getDlypTruename() {
        return dlypTruename;
    }

    public void setDlypTruename(String dlypTruename) {
        this.dlypTruename = dlypTruename;
    }

    public String getDlypMobile() {
        return dlypMobile;
    }

    public void setDlypMobile(String dlypMobile) {
        this.dlypMobile = dlypMobile;
    }

    public String getDlypTelephony() {
        return dlypTelephony;
    }

    public void setDlypTelephony(String dlypTelephony) {
        this.dlypTelephony = dlypTelephony;
    }

    public String getDlypAddressName() {
        return dlypAddressName;
    }

    public void setDlypAddressName(String dlypAddressName) {
        this.dlypAddressName = dlypAddressName;
    }

    public String getDlypArea2() {
        return dlypArea2;
    }

    public void setDlypArea2(String dlypArea2) {
        this.dlypArea2 = dlypArea2;
    }

    public String getDlypArea3() {
        return dlypArea3;
    }

    public void setDlypArea3(String dlypArea3) {
        this.dlypArea3 = dlypArea3;
    }

    public String getDlypAreaInfo() {
        return dlypAreaInfo;
    }

    public void setDlypAreaInfo(String dlypAreaInfo) {
        this.dlypAreaInfo = dlypAreaInfo;
    }

    public String getDlypAddress() {
        return dlypAddress;
    }

    public void setDlypAddress(String dlypAddress) {
        this.dlypAddress = dlypAddress;
    }

    public String getDlypAddtime() {
        return dlypAddtime;
    }

    public void setDlypAddtime(String dlypAddtime) {
        this.dlypAddtime = dlypAddtime;
    }
}
