/*
 * One address from "address_list" as Gson reads it: an id and the address text that
 * GoodExchangeAdressAdapter displays.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressList {

    @SerializedName("address_id")
    @Expose
    private String addressId;
    @SerializedName("address")
    @Expose
    private String address;

    public String getAddressId() {
        return addressId;
    }

    public String getAddress() {
        return address;
    }
}
