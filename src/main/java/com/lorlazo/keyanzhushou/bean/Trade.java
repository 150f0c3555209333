/*
 * Holds one goods record that Gson decodes from a JSON object. Each field is bound to a snake_case
 * key through @SerializedName and is read or replaced through plain getters and setters. Every
 * value, including counts, prices and times, is kept as the raw String the JSON carried, so any
 * arithmetic or sorting has to parse it first and cope with null. No method checks or converts
 * anything, and the object keeps no state beyond these fields.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a whole record can go through Java serialization. No serialVersionUID
 * is declared, so the runtime derives one from the class shape, and adding, removing or retyping a
 * field makes older serialized copies fail to load.
 */
public class Trade implements Serializable{
    @SerializedName("goods_id")
    @Expose
    private String goodsId;
    @SerializedName("goods_name")
    @Expose
    private String goodsName;
    @SerializedName("gc_name")
    @Expose
    private String gcName;
    @SerializedName("goods_image")
    @Expose
    private String goodsImage;
    @SerializedName("fav_status")
    @Expose
    private String favStatus;
    @SerializedName("flea_depart_name")
    @Expose
    private String fleaDepartName;
    @SerializedName("flea_depart_id")
    @Expose
    private String fleaDepartId;
    /**
     * The JSON key flea_maturity lands in a field named goodsTag, so a search for the key name
     * will not find its getter. Renaming the field is harmless, but changing the annotation value
     * breaks the mapping.
     */
    @SerializedName("flea_maturity")
    @Expose
    private String goodsTag;
    /**
     * Gson matches keys case-sensitively, so the capital T in flea_Technical_types must stay
     * exactly as written or this field stays null. The value is exposed as fleaQuality.
     */
    @SerializedName("flea_Technical_types")
    @Expose
    private String fleaQuality;
    @SerializedName("commentnum")
    @Expose
    private String commentnum;   //评论
    @SerializedName("flea_trade_way")
    @Expose
    private String fleaTradeWay;
    /**
     * The price arrives as a String, so a value such as "12.50" must be parsed by the caller, and
     * a missing key leaves null rather than zero.
     */
    @SerializedName("goods_store_price")
    @Expose
    private String goodsStorePrice;
    /**
     * Like the other counters here, a count such as "37" is stored as text. Comparing two of them
     * as Strings puts "100" before "37", so parse them before sorting.
     */
    @SerializedName("goods_click")
    @Expose
    private String goodsClick;
    @SerializedName("flea_collect_num")
    @Expose
    private String fleaCollectNum;
    @SerializedName("goods_add_time")
    @Expose
    private String goodsAddTime;
    /**
     * The JSON key goods_body is read into goodsDescription, and that is the field
     * getGoodsDescription and setGoodsDescription use.
     */
    @SerializedName("goods_body")
    @Expose
    private String goodsDescription;
    @SerializedName("salenum")
    @Expose
    private String salenum;
    @SerializedName("flea_pname")
    @Expose
    private String fleaPname;
    @SerializedName("flea_pphone")
    @Expose
    private String fleaPphone;
    @SerializedName("goods_status")
    @Expose
    private String goodsStatus;
    @SerializedName("goods_leixing")
    @Expose
    private String goodsLeixing;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;

    public String getFleaDepartName() {
        return fleaDepartName;
    }

    public void setFleaDepartName(String fleaDepartName) {
        this.fleaDepartName = fleaDepartName;
    }

    public String getFleaDepartId() {
        return fleaDepartId;
    }

    public void setFleaDepartId(String fleaDepartId) {
        this.fleaDepartId = fleaDepartId;
    }

    public String getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(String favStatus) {
        this.favStatus = favStatus;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGcName() {
        return gcName;
    }

    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }


    public String getGoodsTag() {
        return goodsTag;
    }

    public void setGoodsTag(String goodsTag) {
        this.goodsTag = goodsTag;
    }

    public String getFleaQuality() {
        return fleaQuality;
    }

    public void setFleaQuality(String fleaQuality) {
        this.fleaQuality = fleaQuality;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getFleaTradeWay() {
        return fleaTradeWay;
    }

    public void setFleaTradeWay(String fleaTradeWay) {
        this.fleaTradeWay = fleaTradeWay;
    }

    public String getGoodsStorePrice() {
        return goodsStorePrice;
    }

    public void setGoodsStorePrice(String goodsStorePrice) {
        this.goodsStorePrice = goodsStorePrice;
    }

    public String getGoodsClick() {
        return goodsClick;
    }

    public void setGoodsClick(String goodsClick) {
        this.goodsClick = goodsClick;
    }

    public String getFleaCollectNum() {
        return fleaCollectNum;
    }

    public void setFleaCollectNum(String fleaCollectNum) {
        this.fleaCollectNum = fleaCollectNum;
    }

    public String getGoodsAddTime() {
        return goodsAddTime;
    }

    public void setGoodsAddTime(String goodsAddTime) {
        this.goodsAddTime = goodsAddTime;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getFleaPname() {
        return fleaPname;
    }

    public void setFleaPname(String fleaPname) {
        this.fleaPname = fleaPname;
    }

    public String getFleaPphone() {
        return fleaPphone;
    }

    public void setFleaPphone(String fleaPphone) {
        this.fleaPphone = fleaPphone;
    }

    public String getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsLeixing() {
        return goodsLeixing;
    }

    public void setGoodsLeixing(String goodsLeixing) {
        this.goodsLeixing = goodsLeixing;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

}
