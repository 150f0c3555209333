/*
 * Holds one user's trade_list array. The list starts empty, so a missing key still gives an empty
 * list.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserTradeListData {
    @SerializedName("trade_list")
    @Expose
    private List<Trade> tradeList = new ArrayList<Trade>();

    public List<Trade> getTradeList() {
        return tradeList;
    }
}
