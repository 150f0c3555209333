package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the fields. Adding
 * or removing a field breaks loading copies serialized before.
 */
public class Demand implements Serializable {

    /**
     * Ids are Strings, so compare with equals rather than ==.
     */
    @Expose
    @SerializedName("demand_id")
    private String demandId;
    @Expose
    @SerializedName("member_id")
    private String memberId;
    @Expose
    @SerializedName("demand_name")
    private String demandName;
    @Expose
    @SerializedName("demand_content")
    private String demandContent;
    /**
     * The budget is kept as text. Gson writes a JSON number here as its literal digits, so any
     * arithmetic needs parsing first.
     */
    @Expose
    @SerializedName("demand_budget")
    private String demandBudget;
    /**
     * Click and collect counts are Strings. To order or add them, parse first, because "10" sorts
     * before "9" as text.
     */
    @Expose
    @SerializedName("demand_click")
    private String demandClick;
    @Expose
    @SerializedName("demand_collect_num")
    private String demandCollectNum;
    @Expose
    @SerializedName("demand_depart_name")
    private String demandDepartName;
    @Expose
    @SerializedName("demand_add_time")
    private String demandAddTime;
    /**
     * Add and end times are raw server strings. No format is enforced, so parsing failures must be
     * handled by the caller.
     */
    @Expose
    @SerializedName("demand_end_time")
    private String demandEndTime;
    @Expose
    @SerializedName("demand_pname")
    private String demandPname;
    /**
     * Kept as a String so leading zeros and a plus sign survive.
     */
    @Expose
    @SerializedName("demand_pphone")
    private String demandPphone;
    /**
     * Status and type arrive as text, so compare with equals against the exact server values.
     */
    @Expose
    @SerializedName("demand_status")
    private String demandStatus;
    @Expose
    @SerializedName("demand_type")
    private String demandType;
    @Expose
    @SerializedName("gc_id")
    private String gcId;
    @Expose
    @SerializedName("gc_name")
    private String gcName;
    @Expose
    @SerializedName("member_avatar")
    private String memberAvatar;
    /**
     * member_name and member_avatar are plain strings and are null when the server leaves them
     * out.
     */
    @Expose
    @SerializedName("member_name")
    private String memberName;
    /**
     * Unlike the other fields this is a primitive int. A missing key or a JSON null leaves 0, so
     * absent and 0 look the same, and it never returns null.
     */
    @Expose
    @SerializedName("fav_status")
    private int favStatus;

    /**
     * 获取收藏状态
     * @return 收藏状态
     */
    public int getFavStatus() {
        return favStatus;
    }

    /**
     * Setting this changes only the local copy. Nothing here reports it back to the server.
     */
    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

    /**
     * 获取需求结束时间
     * @return 需求结束时间
     */
    public String getDemandEndTime() {
        return demandEndTime;
    }

    /**
     * 设置需求结束时间
     * @param demandEndTime 需求结束时间
     */
    public void setDemandEndTime(String demandEndTime) {
        this.demandEndTime = demandEndTime;
    }

    /**
     * 获取会员id
     * @return 会员id
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * 设置会员id
     * @param memberId 会员id
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 获取会员姓名
     * @return 会员姓名
     */
    public String getMemberName() {
        return memberName;
    }

    /**
     * 设置会员姓名
     * @param memberName 会员姓名
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    /**
     * 获取需求id
     * @return 需求id
     */
    public String getDemandId() {
        return demandId;
    }

    /**
     * 设置需求id
     * @param demandId 需求id
     */
    public void setDemandId(String demandId) {
        this.demandId = demandId;
    }

    /**
     * 获取需求名称
     * @return 需求名称
     */
    public String getDemandName() {
        return demandName;
    }

    /**
     * 设置需求名称
     * @param demandName 需求名称
     */
    public void setDemandName(String demandName) {
        this.demandName = demandName;
    }

    /**
     * 获取需求内容
     * @return 需求内容
     */
    public String getDemandContent() {
        return demandContent;
    }

    /**
     * 设置需求内容
     * @param demandContent 需求内容
     */
    public void setDemandContent(String demandContent) {
        this.demandContent = demandContent;
    }

    /**
     * 获取需求预算
     * @return 需求预算
     */
    public String getDemandBudget() {
        return demandBudget;
    }

    /**
     * 设置需求预算
     * @param demandBudget 需求预算
     */
    public void setDemandBudget(String demandBudget) {
        this.demandBudget = demandBudget;
    }

    /**
     * 获取浏览数量
     * @return 浏览数量
     */
    public String getDemandClick() {
        return demandClick;
    }

    /**
     * 设置浏览数量
     * @param demandClick 浏览数量
     */
    public void setDemandClick(String demandClick) {
        this.demandClick = demandClick;
    }

    /**
     * 获取收藏数量
     * @return 收藏数量
     */
    public String getDemandCollectNum() {
        return demandCollectNum;
    }

    /**
     * 设置收藏数量
     * @param demandCollectNum 收藏数量
     */
    public void setDemandCollectNum(String demandCollectNum) {
        this.demandCollectNum = demandCollectNum;
    }

    /**
     * 获取需求机构名称
     * @return 需求机构名称
     */
    public String getDemandDepartName() {
        return demandDepartName;
    }

    /**
     * 设置需求机构名称
     * @param demandDepartName 需求机构名称
     */
    public void setDemandDepartName(String demandDepartName) {
        this.demandDepartName = demandDepartName;
    }

    /**
     * 获取需求添加时间
     * @return 需求添加时间
     */
    public String getDemandAddTime() {
        return demandAddTime;
    }

    /**
     * 设置需求添加时间
     * @param demandAddTime 需求添加时间
     */
    public void setDemandAddTime(String demandAddTime) {
        this.demandAddTime = demandAddTime;
    }

    /**
     * 获取需求类别名称
     * @return 需求类别名称
     */
    public String getGcName() {
        return gcName;
    }

    /**
     * 设置需求类别名称
     * @param gcName 需求类别名称
     */
    public void setGcName(String gcName) {
        this.gcName = gcName;
    }

    /**
     * 获取需求类别id
     * @return 需求类别id
     */
    public String getGcId() {
        return gcId;
    }

    /**
     * 设置需求类别id
     * @param gcId 需求类别id
     */
    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    /**
     * 获取联系人
     * @return 联系人
     */
    public String getDemandPname() {
        return demandPname;
    }

    /**
     * 设置联系人
     * @param demandPname 联系人
     */
    public void setDemandPname(String demandPname) {
        this.demandPname = demandPname;
    }

    /**
     * 获取联系人电话
     * @return 联系人电话
     */
    public String getDemandPphone() {
        return demandPphone;
    }

    /**
     * 设置联系人电话
     * @param demandPphone 联系人电话
     */
    public void setDemandPphone(String demandPphone) {
        this.demandPphone = demandPphone;
    }

    /**
     * 获取需求状态
     * @return 需求状态
     */
    public String getDemandStatus() {
        return demandStatus;
    }

    /**
     * 设置需求状态
     * @param demandStatus 需求状态
     */
    public void setDemandStatus(String demandStatus) {
        this.demandStatus = demandStatus;
    }

    /**
     * 获取需求类型
     * @return 需求类型
     */
    public String getDemandType() {
        return demandType;
    }

    /**
     * 设置需求类型
     * @param demandType 需求类型
     */
    public void setDemandType(String demandType) {
        this.demandType = demandType;
    }

    /**
     * 获取用户头像
     * @return 用户头像
     */
    public String getMemberAvatar() {
        return memberAvatar;
    }

    /**
     * 设置用户头像
     * @param memberAvatar 用户头像
     */
    public void setMemberAvatar(String memberAvatar) {
        this.memberAvatar = memberAvatar;
    }
}
