/*
 * Unwraps the trade_info object of a reply into a single Trade, or null when the key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeInfoDatas {
    @SerializedName("trade_info")
    @Expose
    private Trade tradeInfo;

    public Trade getTradeInfo() {
        return tradeInfo;
    }
}
