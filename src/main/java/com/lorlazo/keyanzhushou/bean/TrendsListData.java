/*
 * Wraps the trends array of the feed reply. There is no initializer, so trends is null when the
 * key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrendsListData {

    @SerializedName("trends")
    @Expose
    private ArrayList<Trend> trends;

    public ArrayList<Trend> getTrends() {
        return trends;
    }
}
