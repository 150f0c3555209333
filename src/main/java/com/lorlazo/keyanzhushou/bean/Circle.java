/*
 * Serializable Gson bean for one circle record: each of its 26 fields takes the JSON key in its
 * @SerializedName, and 24 of them are Strings kept as sent. circle_img and circle_noticetime are
 * typed Object, so their runtime type depends on the JSON. Because the class implements
 * Serializable, Java serialization writes the whole object, including whatever those Object fields
 * hold, and a value there that is not Serializable makes it fail with NotSerializableException.
 * Accessors read and write fields directly with no checks.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No transient fields or custom hooks, so default Java serialization writes every instance field
 * listed below.
 */
public class Circle implements Serializable {

    /**
     * Same key and String type as circle_id in Answer, so values from both beans compare directly
     * with equals.
     */
    @SerializedName("circle_id")
    @Expose
    private String circleId;
    @SerializedName("circle_name")
    @Expose
    private String circleName;
    @SerializedName("circle_desc")
    @Expose
    private String circleDesc;
    /**
     * circle_masterid and circle_mastername are separate strings; updating one through its setter
     * leaves the other unchanged.
     */
    @SerializedName("circle_masterid")
    @Expose
    private String circleMasterid;
    @SerializedName("circle_mastername")
    @Expose
    private String circleMastername;
    /**
     * Typed Object: Gson stores null, a String, a Double or a map or list depending on the JSON,
     * so check the type before casting.
     */
    @SerializedName("circle_img")
    @Expose
    private Object circleImg;
    @SerializedName("class_id")
    @Expose
    private String classId;
    /**
     * Counts such as circle_mcount, circle_thcount and circle_gcount are Strings; parse them
     * before arithmetic, because text order puts "10" before "9".
     */
    @SerializedName("circle_mcount")
    @Expose
    private String circleMcount;
    @SerializedName("circle_thcount")
    @Expose
    private String circleThcount;
    @SerializedName("circle_gcount")
    @Expose
    private String circleGcount;
    @SerializedName("circle_pursuereason")
    @Expose
    private String circlePursuereason;
    @SerializedName("circle_notice")
    @Expose
    private String circleNotice;
    /**
     * Status values stay as raw text; compare them with equals.
     */
    @SerializedName("circle_status")
    @Expose
    private String circleStatus;
    @SerializedName("circle_statusinfo")
    @Expose
    private String circleStatusinfo;
    @SerializedName("circle_joinaudit")
    @Expose
    private String circleJoinaudit;
    @SerializedName("circle_addtime")
    @Expose
    private String circleAddtime;
    /**
     * Object-typed like circle_img, with the same runtime type rules.
     */
    @SerializedName("circle_noticetime")
    @Expose
    private Object circleNoticetime;
    /**
     * is_recommend and is_hot are text flags, not booleans.
     */
    @SerializedName("is_recommend")
    @Expose
    private String isRecommend;
    @SerializedName("is_hot")
    @Expose
    private String isHot;
    @SerializedName("circle_tag")
    @Expose
    private String circleTag;
    /**
     * new_verifycount, new_informcount and new_mapplycount are textual counts; Integer.parseInt
     * throws NumberFormatException on null or non-numeric text.
     */
    @SerializedName("new_verifycount")
    @Expose
    private String newVerifycount;
    @SerializedName("new_informcount")
    @Expose
    private String newInformcount;
    /**
     * mapply_open and mapply_ml are kept as strings with no interpretation here.
     */
    @SerializedName("mapply_open")
    @Expose
    private String mapplyOpen;
    @SerializedName("mapply_ml")
    @Expose
    private String mapplyMl;
    @SerializedName("new_mapplycount")
    @Expose
    private String newMapplycount;
    /**
     * Stored exactly as sent, and null when the reply omits member_state.
     */
    @SerializedName("member_state")
    @Expose
    private String memberState;


    /**
     * 
     * @return
     *     The circleId
     */
    public String getCircleId() {
        // Null when circle_id was absent. Gson fills fields directly, so setters play no part in
        // decoding.
        return circleId;
    }

    /**
     * 
     * @param circleId
     *     The circle_id
     */
    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * 
     * @return
     *     The circleName
     */
    public String getCircleName() {
        return circleName;
    }

    /**
     * 
     * @param circleName
     *     The circle_name
     */
    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * 
     * @return
     *     The circleDesc
     */
    public String getCircleDesc() {
        return circleDesc;
    }

    /**
     * 
     * @param circleDesc
     *     The circle_desc
     */
    public void setCircleDesc(String circleDesc) {
        this.circleDesc = circleDesc;
    }

    /**
     * 
     * @return
     *     The circleMasterid
     */
    public String getCircleMasterid() {
        return circleMasterid;
    }

    /**
     * 
     * @param circleMasterid
     *     The circle_masterid
     */
    public void setCircleMasterid(String circleMasterid) {
        this.circleMasterid = circleMasterid;
    }

    /**
     * 
     * @return
     *     The circleMastername
     */
    public String getCircleMastername() {
        return circleMastername;
    }

    /**
     * 
     * @param circleMastername
     *     The circle_mastername
     */
    public void setCircleMastername(String circleMastername) {
        this.circleMastername = circleMastername;
    }

    /**
     * 
     * @return
     *     The circleImg
     */
    public Object getCircleImg() {
        // Returns the raw Gson value; use instanceof before casting.
        return circleImg;
    }

    /**
     * 
     * @param circleImg
     *     The circle_img
     */
    public void setCircleImg(Object circleImg) {
        // Accepts any object, but a non-Serializable one makes later Java serialization of this
        // Circle fail.
        this.circleImg = circleImg;
    }

    /**
     * 
     * @return
     *     The classId
     */
    public String getClassId() {
        return classId;
    }

    /**
     * 
     * @param classId
     *     The class_id
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * 
     * @return
     *     The circleMcount
     */
    public String getCircleMcount() {
        return circleMcount;
    }

    /**
     * 
     * @param circleMcount
     *     The circle_mcount
     */
    public void setCircleMcount(String circleMcount) {
        this.circleMcount = circleMcount;
    }

    /**
     * 
     * @return
     *     The circleThcount
     */
    public String getCircleThcount() {
        return circleThcount;
    }

    /**
     * 
     * @param circleThcount
     *     The circle_thcount
     */
    public void setCircleThcount(String circleThcount) {
        this.circleThcount = circleThcount;
    }

    /**
     * 
     * @return
     *     The circleGcount
     */
    public String getCircleGcount() {
        return circleGcount;
    }

    /**
     * 
     * @param circleGcount
     *     The circle_gcount
     */
    public void setCircleGcount(String circleGcount) {
        this.circleGcount = circleGcount;
    }

    /**
     * 
     * @return
     *     The circlePursuereason
     */
    public String getCirclePursuereason() {
        return circlePursuereason;
    }

    /**
     * 
     * @param circlePursuereason
     *     The circle_pursuereason
     */
    public void setCirclePursuereason(String circlePursuereason) {
        this.circlePursuereason = circlePursuereason;
    }

    /**
     * 
     * @return
     *     The circleNotice
     */
    public String getCircleNotice() {
        return circleNotice;
    }

    /**
     * 
     * @param circleNotice
     *     The circle_notice
     */
    public void setCircleNotice(String circleNotice) {
        this.circleNotice = circleNotice;
    }

    /**
     * 
     * @return
     *     The circleStatus
     */
    public String getCircleStatus() {
        // Returns the status text as sent, not a parsed value.
        return circleStatus;
    }

    /**
     * 
     * @param circleStatus
     *     The circle_status
     */
    public void setCircleStatus(String circleStatus) {
        this.circleStatus = circleStatus;
    }

    /**
     * 
     * @return
     *     The circleStatusinfo
     */
    public String getCircleStatusinfo() {
        return circleStatusinfo;
    }

    /**
     * 
     * @param circleStatusinfo
     *     The circle_statusinfo
     */
    public void setCircleStatusinfo(String circleStatusinfo) {
        this.circleStatusinfo = circleStatusinfo;
    }

    /**
     * 
     * @return
     *     The circleJoinaudit
     */
    public String getCircleJoinaudit() {
        return circleJoinaudit;
    }

    /**
     * 
     * @param circleJoinaudit
     *     The circle_joinaudit
     */
    public void setCircleJoinaudit(String circleJoinaudit) {
        this.circleJoinaudit = circleJoinaudit;
    }

    /**
     * 
     * @return
     *     The circleAddtime
     */
    public String getCircleAddtime() {
        return circleAddtime;
    }

    /**
     * 
     * @param circleAddtime
     *     The circle_addtime
     */
    public void setCircleAddtime(String circleAddtime) {
        this.circleAddtime = circleAddtime;
    }

    /**
     * 
     * @return
     *     The circleNoticetime
     */
    public Object getCircleNoticetime() {
        // The result is an Object, with the same type rules as getCircleImg.
        return circleNoticetime;
    }

    /**
     * 
     * @param circleNoticetime
     *     The circle_noticetime
     */
    public void setCircleNoticetime(Object circleNoticetime) {
        // Same rule as setCircleImg: the value must be Serializable for the Circle to serialize.
        this.circleNoticetime = circleNoticetime;
    }

    /**
     * 
     * @return
     *     The isRecommend
     */
    public String getIsRecommend() {
        return isRecommend;
    }

    /**
     * 
     * @param isRecommend
     *     The is_recommend
     */
    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    /**
     * 
     * @return
     *     The isHot
     */
    public String getIsHot() {
        return isHot;
    }

    /**
     * 
     * @param isHot
     *     The is_hot
     */
    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    /**
     * 
     * @return
     *     The circleTag
     */
    public String getCircleTag() {
        return circleTag;
    }

    /**
     * 
     * @param circleTag
     *     The circle_tag
     */
    public void setCircleTag(String circleTag) {
        this.circleTag = circleTag;
    }

    /**
     * 
     * @return
     *     The newVerifycount
     */
    public String getNewVerifycount() {
        // Text count, possibly null.
        return newVerifycount;
    }

    /**
     * 
     * @param newVerifycount
     *     The new_verifycount
     */
    public void setNewVerifycount(String newVerifycount) {
        this.newVerifycount = newVerifycount;
    }

    /**
     * 
     * @return
     *     The newInformcount
     */
    public String getNewInformcount() {
        return newInformcount;
    }

    /**
     * 
     * @param newInformcount
     *     The new_informcount
     */
    public void setNewInformcount(String newInformcount) {
        this.newInformcount = newInformcount;
    }

    /**
     * 
     * @return
     *     The mapplyOpen
     */
    public String getMapplyOpen() {
        return mapplyOpen;
    }

    /**
     * 
     * @param mapplyOpen
     *     The mapply_open
     */
    public void setMapplyOpen(String mapplyOpen) {
        this.mapplyOpen = mapplyOpen;
    }

    /**
     * 
     * @return
     *     The mapplyMl
     */
    public String getMapplyMl() {
        return mapplyMl;
    }

    /**
     * 
     * @param mapplyMl
     *     The mapply_ml
     */
    public void setMapplyMl(String mapplyMl) {
        this.mapplyMl = mapplyMl;
    }

    public String getNewMapplycount() {
        // Returns the new_mapplycount text, or null when the key was missing.
        return newMapplycount;
    }

    public void setNewMapplycount(String newMapplycount) {
        // Overwrites the decoded count with no parsing or range check.
        this.newMapplycount = newMapplycount;
    }

    public String getMemberState() {
        // Returns member_state exactly as decoded.
        return memberState;
    }

    public void setMemberState(String memberState) {
        // Replaces the field with no checks, the same as every other setter here.
        this.memberState = memberState;
    }

}
