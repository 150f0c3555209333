/*
 * One voucher entry of a voucher list. Every field is a String that Gson fills from the matching
 * snake_case key.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyVoucher {
    /**
     * The price is text, so parse it before any arithmetic.
     */
    @SerializedName("voucher_price")
    @Expose
    private String voucherPrice;
    @SerializedName("voucher_code")
    @Expose
    private String voucherCode;
    /**
     * The state arrives as display text rather than a numeric code, and this class does no state
     * mapping.
     */
    @SerializedName("voucher_state_text")
    @Expose
    private String voucherStateText;
    @SerializedName("voucher_desc")
    @Expose
    private String voucherDesc;
    /**
     * The end date is whatever string the server sends; no date parsing happens here.
     */
    @SerializedName("voucher_end_date")
    @Expose
    private String voucherEndDate;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    /**
     * The field name mirrors the key voucher_t_customimg, and the getter name follows the field.
     */
    @SerializedName("voucher_t_customimg")
    @Expose
    private String voucherTCustomimg;

    public String getVoucherPrice() {
        return voucherPrice;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getVoucherStateText() {
        return voucherStateText;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public String getVoucherEndDate() {
        return voucherEndDate;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getVoucherTCustomimg() {
        return voucherTCustomimg;
    }
}
