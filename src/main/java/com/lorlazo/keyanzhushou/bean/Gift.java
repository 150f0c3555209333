/*
 * One entry of a gift list parsed by Gson. Every field, including points and price, is kept as the
 * string read from its snake_case key.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gift {
    /**
     * Gson's string reader also accepts a bare JSON number here and stores its text, so an id sent
     * as 7 reads as "7".
     */
    @SerializedName("pgoods_id")
    @Expose
    private String pgoodsId;
    @SerializedName("pgoods_name")
    @Expose
    private String pgoodsName;
    /**
     * Points and price are strings, so arithmetic or comparison needs an explicit parse. A
     * non-numeric value fails at that parse, not while Gson reads the JSON.
     */
    @SerializedName("pgoods_points")
    @Expose
    private String pgoodsPoints;
    @SerializedName("pgoods_price")
    @Expose
    private String pgoodsPrice;
    @SerializedName("pgoods_tag")
    @Expose
    private String pgoodsTag;
    /**
     * The image value is kept exactly as sent; this class builds no URL from it.
     */
    @SerializedName("pgoods_image")
    @Expose
    private String pgoodsImage;

    public String getPgoodsId() {
        return pgoodsId;
    }

    public String getPgoodsName() {
        return pgoodsName;
    }

    public String getPgoodsPoints() {
        return pgoodsPoints;
    }

    public String getPgoodsPrice() {
        return pgoodsPrice;
    }

    public String getPgoodsTag() {
        return pgoodsTag;
    }

    public String getPgoodsImage() {
        return pgoodsImage;
    }
}
