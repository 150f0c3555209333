/*
 * One special entry with title, image and background colour strings, plus a goods field whose JSON
 * type is left open.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Special implements Serializable {
    @SerializedName("special_title")
    @Expose
    private String specialTitle;
    @SerializedName("special_image")
    @Expose
    private String specialImage;
    /**
     * The background colour stays the raw string, and no colour parsing happens here.
     */
    @SerializedName("special_background_color")
    @Expose
    private String specialBackgroundColor;
    /**
     * The ids of the special's goods, e.g. "12,15" (callers cast it to String).
     */
    @SerializedName("special_goods")
    @Expose
    private Object specialGoods;

    public String getSpecialTitle() {
        return specialTitle;
    }

    public String getSpecialImage() {
        return specialImage;
    }

    public String getSpecialBackgroundColor() {
        return specialBackgroundColor;
    }

    /**
     * The field is declared Object, so Gson keeps the JSON type: a string stays a String, a number
     * becomes a Double, an array a List and an object a Map.
     */
    public Object getSpecialGoods() {
        return specialGoods;
    }
}
