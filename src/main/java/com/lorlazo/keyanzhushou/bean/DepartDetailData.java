/*
 * Groups the two parts of a department detail payload, mapping depart_info to DepartInfo and
 * delivery_info to DeliveryInfo; either stays null when its key is absent, so check each before
 * use.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class DepartDetailData {

    @Expose
    @SerializedName("depart_info")
    private DepartInfo departInfo;
    @Expose
    @SerializedName("delivery_info")
    private DeliveryInfo deliveryInfo;

    public DepartInfo getDepartInfo() {
        return departInfo;
    }

    public void setDepartInfo(DepartInfo departInfo) {
        this.departInfo = departInfo;
    }

    public DeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }
}
