/*
 * Points history response: a hasmore flag and a nested Datas that holds the "points_log" array as
 * PointsLog objects.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PointsLogs {
    /**
     * Boxed Boolean, so it is null when the key is absent; check before unboxing.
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
         * The field is named list but bound to "points_log". It starts empty, so a missing key
         * gives an empty list rather than null.
         */
        @SerializedName("points_log")
        @Expose
        private List<PointsLog> list = new ArrayList<PointsLog>();

        public List<PointsLog> getPointsLog() {
            return list;
        }
    }
}
