/*
 * Voucher list response: a hasmore flag plus a nested Datas whose "my_vouchers" array becomes
 * MyVoucher objects.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyVouchers {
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

    /**
     * Static nested class, so it needs no enclosing MyVouchers instance to be created.
     */
    public static class Datas {
        /**
         * The field is named list but bound to "my_vouchers". It starts empty, so an absent key
         * gives an empty list rather than null.
         */
        @SerializedName("my_vouchers")
        @Expose
        private List<MyVoucher> list = new ArrayList<MyVoucher>();

        public List<MyVoucher> getMyVouchers() {
            return list;
        }
    }
}
