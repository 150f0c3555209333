/*
 * Gson wrapper for the "address_list" array. The list starts empty, so it stays non-null when the
 * key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressData {

    @SerializedName("address_list")
    @Expose
    private List<AddressList> addressList = new ArrayList<AddressList>();

    public List<AddressList> getAddressList() {
        return addressList;
    }
}
