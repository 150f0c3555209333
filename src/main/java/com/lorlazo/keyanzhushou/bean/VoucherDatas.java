/*
 * Holds the vouchers array. The list starts empty, so a reply without that key gives an empty
 * list, not null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoucherDatas {
    @SerializedName("vouchers")
    @Expose
    private List<Voucher> vouchers = new ArrayList<Voucher>();

    public List<Voucher> getVouchers() {
        return vouchers;
    }
}
