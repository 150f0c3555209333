/*
 * Gson target whose "goods_list" array becomes a list of Goods.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoodsListData {
    /**
     * Starts as an empty list: a missing key keeps it empty, and an explicit null replaces it with
     * null.
     */
    @SerializedName("goods_list")
    @Expose
    private List<Goods> goodsList = new ArrayList<Goods>();

    public List<Goods> getGoodsList() {
        return goodsList;
    }
}
