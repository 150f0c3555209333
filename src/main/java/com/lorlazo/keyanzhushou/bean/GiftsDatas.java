/*
 * Gson target whose "gifts" array becomes a list of Gift.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GiftsDatas {
    /**
     * Starts empty, so a missing key yields an empty list, while an explicit null sets the field
     * to null.
     */
    @SerializedName("gifts")
    @Expose
    private List<Gift> gifts = new ArrayList<Gift>();

    public List<Gift> getGifts() {
        return gifts;
    }
}
