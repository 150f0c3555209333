/*
 * One product entry of a goods list. All six fields are held as the strings Gson reads from their
 * snake_case keys.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Goods {
    /**
     * Gson's string reader also accepts a bare JSON number here and keeps its text, so an id sent
     * as 42 reads as "42".
     */
    @SerializedName("goods_id")
    @Expose
    private String goodsId;
    @SerializedName("goods_name")
    @Expose
    private String goodsName;
    /**
     * Price, sale count and star rating below are all text. Parse them before doing arithmetic; a
     * non-number from the server fails only at that parse.
     */
    @SerializedName("goods_price")
    @Expose
    private String goodsPrice;
    @SerializedName("goods_salenum")
    @Expose
    private String goodsSalenum;
    @SerializedName("evaluation_good_star")
    @Expose
    private String evaluationGoodStar;
    @SerializedName("goods_image_url")
    @Expose
    private String goodsImageUrl;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsSalenum() {
        return goodsSalenum;
    }

    public String getEvaluationGoodStar() {
        return evaluationGoodStar;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }
}
