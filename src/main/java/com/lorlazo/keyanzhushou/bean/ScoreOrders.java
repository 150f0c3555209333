/*
 * Score order response: a hasmore flag plus a nested Datas whose "score_orders" array becomes
 * ScoreOrder objects.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScoreOrders {
    /**
     * Boxed Boolean, so it is null when the key is missing.
     */
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("datas")
    @Expose
    private Datas datas;

    public Boolean getHasmore() {
        return hasmore;
    }

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        /**
         * The field is named list but bound to "score_orders". It starts empty, so a missing key
         * yields an empty list.
         */
        @SerializedName("score_orders")
        @Expose
        private List<ScoreOrder> list = new ArrayList<ScoreOrder>();

        public List<ScoreOrder> getScoreOrders() {
            return list;
        }
    }
}
