/*
 * One order entry of a score order list. Every field, including points and state, is a string.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreOrder {
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * order_sn is a separate key from order_id, so keep the two distinct.
     */
    @SerializedName("order_sn")
    @Expose
    private String orderSn;
    /**
     * The points value is text, so parse it before any arithmetic.
     */
    @SerializedName("order_points")
    @Expose
    private String orderPoints;
    /**
     * The state is a string code, so compare it with equals rather than ==.
     */
    @SerializedName("order_state")
    @Expose
    private String orderState;
    @SerializedName("goods_name")
    @Expose
    private String goodsName;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderPoints() {
        return orderPoints;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
