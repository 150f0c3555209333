/*
 * Wraps the trade_class_list array so Gson can decode it into a list of TradeClassList items.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeClassListDatas  implements Serializable{

    /**
     * Starts as an empty list, so a reply without the key still yields an empty list. A JSON null,
     * or null passed to the setter, replaces it with null. The getter hands out this same list,
     * not a copy.
     */
    @SerializedName("trade_class_list")
    @Expose
    private List<TradeClassList> tradeClassList = new ArrayList<TradeClassList>();

    public List<TradeClassList> getTradeClassList() {
        return tradeClassList;
    }

    public void setTradeClassList(List<TradeClassList> tradeClassList) {
        this.tradeClassList = tradeClassList;
    }

}
