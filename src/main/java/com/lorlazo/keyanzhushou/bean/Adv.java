/*
 * Gson model of an advert with id, title and picture url; the JSON key "adv_pic" fills imgUrl. All
 * three fields are Strings, so the whole object serializes.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An advert; kept in ACache, so Serializable.
 */
public class Adv implements Serializable {

    @SerializedName("adv_id")
    @Expose
    private String advId;
    @SerializedName("adv_title")
    @Expose
    private String advTitle;
    @SerializedName("adv_pic")
    @Expose
    private String imgUrl;

    public String getAdvId() {
        return advId;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
