/*
 * Holds a member's profile as Gson decodes it from one JSON object: names, avatar, contact fields,
 * region ids, level, points, follow counts and several free-text profile fields, each bound to a
 * snake_case key. Every field is a String and each getter returns it unchanged, though three
 * getters declare Object as their return type. Setters overwrite without checks, and a key missing
 * from the reply leaves its field null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets the profile travel through Java serialization. No serialVersionUID is
 * declared, so the id is computed from the class, and changing the fields makes previously
 * serialized copies fail to load.
 */
public class UserInfo implements Serializable{

    @SerializedName("member_name")
    @Expose
    private String memberName;
    @SerializedName("member_avatar")
    @Expose
    private String memberAvatar;
    @SerializedName("member_sex")
    @Expose
    private String memberSex;
    @SerializedName("member_email")
    @Expose
    private String memberEmail;
    @SerializedName("member_birthday")
    @Expose
    private String memberBirthday;
    @SerializedName("member_mobile")
    @Expose
    private String memberMobile;
    /**
     * Region ids such as the city, province and area ids are text. A value like "110" must be
     * parsed before numeric use, and a missing key gives null.
     */
    @SerializedName("member_cityid")
    @Expose
    private String memberCityid;
    @SerializedName("member_provinceid")
    @Expose
    private String memberProvinceid;
    @SerializedName("level")
    @Expose
    private String level;
    @SerializedName("level_name")
    @Expose
    private String levelName;
    /**
     * Points and experience points arrive as numeric text, so adding 10 to "90" means parsing to
     * an int first. String concatenation would give "9010".
     */
    @SerializedName("member_points")
    @Expose
    private String memberPoints;
    @SerializedName("member_exppoints")
    @Expose
    private String memberExppoints;
    @SerializedName("member_areainfo")
    @Expose
    private String memberAreainfo;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    /**
     * The follow counts are Strings as well. Sorting members by them as text puts "9" after "10",
     * so parse them before comparing.
     */
    @SerializedName("following_count")
    @Expose
    private String followingCount;
    @SerializedName("follower_count")
    @Expose
    private String followerCount;
    @SerializedName("member_experts")
    @Expose
    private String memberExperts;
    @SerializedName("member_yjfx")
    @Expose
    private String memberYjfx;
    @SerializedName("member_xueke")
    @Expose
    private String memberXueke;
    @SerializedName("member_zhuanye")
    @Expose
    private String memberZhuanye;
    /**
     * The key member_areaid, all lower case, maps to memberAreaId. Gson matches the key exactly,
     * so the annotation text, not the field name, must match the JSON.
     */
    @SerializedName("member_areaid")
    @Expose
    private String memberAreaId;
    /**
     * memberIntroduce and the other free-text profile fields hold whatever text the reply carries,
     * with no length or content check here.
     */
    @SerializedName("member_introduce")
    @Expose
    private String memberIntroduce;
    @SerializedName("member_shenfen")
    @Expose
    private String memberShenfen;
    @SerializedName("member_xueke_info")
    @Expose
    private String memberXuekeInfo;
    @SerializedName("member_truename")
    @Expose
    private String memberTrueName;

    public String getMemberTrueName() {
        return memberTrueName;
    }

    public void setMemberTrueName(String memberTrueName) {
        this.memberTrueName = memberTrueName;
    }

    public String getMemberXuekeInfo() {
        return memberXuekeInfo;
    }

    public void setMemberXuekeInfo(String memberXuekeInfo) {
        this.memberXuekeInfo = memberXuekeInfo;
    }

    public String getMemberAreaId() {
        return memberAreaId;
    }

    public void setMemberAreaId(String memberAreaId) {
        this.memberAreaId = memberAreaId;
    }

    public String getMemberExperts() {
        return memberExperts;
    }

    public void setMemberExperts(String memberExperts) {
        this.memberExperts = memberExperts;
    }

    public String getMemberIntroduce() {
        return memberIntroduce;
    }

    public void setMemberIntroduce(String memberIntroduce) {
        this.memberIntroduce = memberIntroduce;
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

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }

    public String getMemberSex() {
        return memberSex;
    }

    public void setMemberSex(String memberSex) {
        this.memberSex = memberSex;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public void setMemberBirthday(String memberBirthday) {
        this.memberBirthday = memberBirthday;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMemberCityid() {
        return memberCityid;
    }

    public void setMemberCityid(String memberCityid) {
        this.memberCityid = memberCityid;
    }

    /**
     * Declared to return Object although the field is a String. Callers get a value that is either
     * a String or null and must cast before using string methods, while the setter still takes a
     * String.
     */
    public Object getMemberProvinceid() {
        return memberProvinceid;
    }

    public void setMemberProvinceid(String memberProvinceid) {
        this.memberProvinceid = memberProvinceid;
    }

    /**
     * Like getMemberProvinceid, this returns the String field typed as Object, so code assigning
     * the result to a String needs a cast.
     */
    public Object getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Also typed Object. The value is the levelName String, or null when level_name was missing.
     */
    public Object getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getMemberPoints() {
        return memberPoints;
    }

    public void setMemberPoints(String memberPoints) {
        this.memberPoints = memberPoints;
    }

    public String getMemberExppoints() {
        return memberExppoints;
    }

    public void setMemberExppoints(String memberExppoints) {
        this.memberExppoints = memberExppoints;
    }

    public String getMemberShenfen() {
        return memberShenfen;
    }

    public void setMemberShenfen(String memberShenfen) {
        this.memberShenfen = memberShenfen;
    }

    public String getMemberYjfx() {
        return memberYjfx;
    }

    public void setMemberYjfx(String memberYjfx) {
        this.memberYjfx = memberYjfx;
    }

    public String getMemberZhuanye() {
        return memberZhuanye;
    }

    public void setMemberZhuanye(String memberZhuanye) {
        this.memberZhuanye = memberZhuanye;
    }

    public String getMemberXueke() {
        return memberXueke;
    }

    public void setMemberXueke(String memberXueke) {
        this.memberXueke = memberXueke;
    }

    public String getMemberAreainfo() {
        return memberAreainfo;
    }

    public void setMemberAreainfo(String memberAreainfo) {
        this.memberAreainfo = memberAreainfo;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(String followingCount) {
        this.followingCount = followingCount;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(String followerCount) {
        this.followerCount = followerCount;
    }

}
