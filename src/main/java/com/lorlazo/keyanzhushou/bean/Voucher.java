/*
 * Holds one record decoded by Gson from a JSON object, one field per key named in the
 * @SerializedName annotations, and lets callers read or replace each value through a matching
 * getter and setter. No method validates, converts or derives anything, so each value stays
 * exactly as Gson produced it, and a key absent from the JSON leaves its field null. @Expose only
 * matters when the Gson instance is built to skip unannotated fields; every field here carries it,
 * so such a Gson still reads and writes all of them.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Voucher {
    @SerializedName("voucher_t_id")
    @Expose
    private String voucherTId;
    @SerializedName("voucher_t_title")
    @Expose
    private String voucherTTitle;
    @SerializedName("voucher_t_desc")
    @Expose
    private String voucherTDesc;
    /**
     * Start and end dates are kept as unparsed text, so any expiry or ordering check must parse
     * them itself and must handle null when the key is missing.
     */
    @SerializedName("voucher_t_start_date")
    @Expose
    private String voucherTStartDate;
    @SerializedName("voucher_t_end_date")
    @Expose
    private String voucherTEndDate;
    /**
     * Gson's String handling also accepts JSON numbers and booleans and stores their text. A price
     * sent as 12.50 therefore arrives as the String "12.50", and callers parse it before doing
     * arithmetic.
     */
    @SerializedName("voucher_t_price")
    @Expose
    private String voucherTPrice;
    /**
     * This is the only numeric-typed field in the class. Gson accepts a JSON number or a quoted
     * integer such as "3", both giving 3. Text that is not an integer throws JsonSyntaxException
     * and aborts parsing of the whole reply. A missing key leaves null, so unboxing to int without
     * a check throws NullPointerException.
     */
    @SerializedName("voucher_t_limit")
    @Expose
    private Integer voucherTLimit;
    @SerializedName("voucher_t_store_id")
    @Expose
    private String voucherTStoreId;
    @SerializedName("voucher_t_storename")
    @Expose
    private String voucherTStorename;
    @SerializedName("voucher_t_sc_id")
    @Expose
    private String voucherTScId;
    @SerializedName("voucher_t_creator_id")
    @Expose
    private String voucherTCreatorId;
    @SerializedName("voucher_t_state")
    @Expose
    private String voucherTState;
    /**
     * Total, giveout and used are counts kept as Strings. Comparing them as text orders "9" after
     * "10", so parse them before comparing or subtracting.
     */
    @SerializedName("voucher_t_total")
    @Expose
    private String voucherTTotal;
    @SerializedName("voucher_t_giveout")
    @Expose
    private String voucherTGiveout;
    @SerializedName("voucher_t_used")
    @Expose
    private String voucherTUsed;
    @SerializedName("voucher_t_add_date")
    @Expose
    private String voucherTAddDate;
    @SerializedName("voucher_t_quotaid")
    @Expose
    private String voucherTQuotaid;
    @SerializedName("voucher_t_points")
    @Expose
    private String voucherTPoints;
    @SerializedName("voucher_t_eachlimit")
    @Expose
    private String voucherTEachlimit;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON shape: a string becomes
     * String, a number such as 2 becomes Double 2.0, an array becomes a List, an object becomes a
     * Map, and null stays null.
     */
    @SerializedName("voucher_t_styleimg")
    @Expose
    private Object voucherTStyleimg;
    @SerializedName("voucher_t_customimg")
    @Expose
    private String voucherTCustomimg;
    @SerializedName("voucher_t_recommend")
    @Expose
    private String voucherTRecommend;
    @SerializedName("voucher_t_sc_name")
    @Expose
    private String voucherTScName;

    public String getVoucherTId() {
        return voucherTId;
    }

    /**
     * Each setter stores the given reference directly with no checks, so null or any text is
     * accepted and later read back unchanged by the getter.
     */
    public void setVoucherTId(String voucherTId) {
        this.voucherTId = voucherTId;
    }

    public String getVoucherTTitle() {
        return voucherTTitle;
    }

    public void setVoucherTTitle(String voucherTTitle) {
        this.voucherTTitle = voucherTTitle;
    }

    public String getVoucherTDesc() {
        return voucherTDesc;
    }

    public void setVoucherTDesc(String voucherTDesc) {
        this.voucherTDesc = voucherTDesc;
    }

    public String getVoucherTStartDate() {
        return voucherTStartDate;
    }

    public void setVoucherTStartDate(String voucherTStartDate) {
        this.voucherTStartDate = voucherTStartDate;
    }

    public String getVoucherTEndDate() {
        return voucherTEndDate;
    }

    public void setVoucherTEndDate(String voucherTEndDate) {
        this.voucherTEndDate = voucherTEndDate;
    }

    public String getVoucherTPrice() {
        return voucherTPrice;
    }

    public void setVoucherTPrice(String voucherTPrice) {
        this.voucherTPrice = voucherTPrice;
    }

    /**
     * Returns the boxed value, which is null whenever the JSON omitted the key.
     */
    public Integer getVoucherTLimit() {
        return voucherTLimit;
    }

    public void setVoucherTLimit(Integer voucherTLimit) {
        this.voucherTLimit = voucherTLimit;
    }

    public String getVoucherTStoreId() {
        return voucherTStoreId;
    }

    public void setVoucherTStoreId(String voucherTStoreId) {
        this.voucherTStoreId = voucherTStoreId;
    }

    public String getVoucherTStorename() {
        return voucherTStorename;
    }

    public void setVoucherTStorename(String voucherTStorename) {
        this.voucherTStorename = voucherTStorename;
    }

    public String getVoucherTScId() {
        return voucherTScId;
    }

    public void setVoucherTScId(String voucherTScId) {
        this.voucherTScId = voucherTScId;
    }

    public String getVoucherTCreatorId() {
        return voucherTCreatorId;
    }

    public void setVoucherTCreatorId(String voucherTCreatorId) {
        this.voucherTCreatorId = voucherTCreatorId;
    }

    public String getVoucherTState() {
        return voucherTState;
    }

    public void setVoucherTState(String voucherTState) {
        this.voucherTState = voucherTState;
    }

    public String getVoucherTTotal() {
        return voucherTTotal;
    }

    public void setVoucherTTotal(String voucherTTotal) {
        this.voucherTTotal = voucherTTotal;
    }

    public String getVoucherTGiveout() {
        return voucherTGiveout;
    }

    public void setVoucherTGiveout(String voucherTGiveout) {
        this.voucherTGiveout = voucherTGiveout;
    }

    public String getVoucherTUsed() {
        return voucherTUsed;
    }

    public void setVoucherTUsed(String voucherTUsed) {
        this.voucherTUsed = voucherTUsed;
    }

    public String getVoucherTAddDate() {
        return voucherTAddDate;
    }

    public void setVoucherTAddDate(String voucherTAddDate) {
        this.voucherTAddDate = voucherTAddDate;
    }

    public String getVoucherTQuotaid() {
        return voucherTQuotaid;
    }

    public void setVoucherTQuotaid(String voucherTQuotaid) {
        this.voucherTQuotaid = voucherTQuotaid;
    }

    public String getVoucherTPoints() {
        return voucherTPoints;
    }

    public void setVoucherTPoints(String voucherTPoints) {
        this.voucherTPoints = voucherTPoints;
    }

    public String getVoucherTEachlimit() {
        return voucherTEachlimit;
    }

    public void setVoucherTEachlimit(String voucherTEachlimit) {
        this.voucherTEachlimit = voucherTEachlimit;
    }

    /**
     * Callers must test the runtime type with instanceof before casting. When Gson writes this
     * object back out, it serializes the value according to its runtime type.
     */
    public Object getVoucherTStyleimg() {
        return voucherTStyleimg;
    }

    public void setVoucherTStyleimg(Object voucherTStyleimg) {
        this.voucherTStyleimg = voucherTStyleimg;
    }

    public String getVoucherTCustomimg() {
        return voucherTCustomimg;
    }

    public void setVoucherTCustomimg(String voucherTCustomimg) {
        this.voucherTCustomimg = voucherTCustomimg;
    }

    public String getVoucherTRecommend() {
        return voucherTRecommend;
    }

    public void setVoucherTRecommend(String voucherTRecommend) {
        this.voucherTRecommend = voucherTRecommend;
    }

    public String getVoucherTScName() {
        return voucherTScName;
    }

    public void setVoucherTScName(String voucherTScName) {
        this.voucherTScName = voucherTScName;
    }
}
