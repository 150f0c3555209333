/*
 * Holds one lab summary read by Gson, each field filled from the JSON key in its @SerializedName
 * and exposed through plain getters and setters. The class implements Serializable, so a Lab can
 * be written with Java serialization; its fields are all Strings or an Integer, which serialize
 * without extra work. Numeric-looking values such as labs_num and lab_click stay strings here and
 * must be parsed by whoever needs them as numbers.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lab implements Serializable {

    /**
     * favStatus is the only numeric field; as an Integer it is null when fav_status is missing, so
     * compare it with equals or check for null before unboxing.
     */
    @Expose
    @SerializedName("fav_status")
    private Integer favStatus;
    @Expose
    @SerializedName("lab_id")
    private String labId;
    @Expose
    @SerializedName("lab_name")
    private String labName;
    @Expose
    @SerializedName("depart_name")
    private String departName;
    @Expose
    @SerializedName("lab_level")
    private String labLevel;
    /**
     * labAbstract is filled from the lab_content key, not from a key named lab_abstract, so
     * getLabAbstract and setLabAbstract read and write the lab_content value.
     */
    @Expose
    @SerializedName("lab_content")
    private String labAbstract;
    @Expose
    @SerializedName("lab_tag")
    private String labTag;
    @Expose
    @SerializedName("labs_num")
    private String labsNum;
    @Expose
    @SerializedName("lab_image")
    private String labImage;
    /**
     * labClick arrives as a String; sorting labs by it compares text, so "100" orders before "20"
     * unless it is parsed first.
     */
    @Expose
    @SerializedName("lab_click")
    private String labClick;

    public String getLabClick() {
        return labClick;
    }

    public void setLabClick(String labClick) {
        this.labClick = labClick;
    }

    /**
     *
     * @return
     * The labId
     */
    public String getLabId() {
        return labId;
    }

    /**
     *
     * @param labId
     * The lab_id
     */
    public void setLabId(String labId) {
        this.labId = labId;
    }

    /**
     *
     * @return
     * The labName
     */
    public String getLabName() {
        return labName;
    }

    /**
     *
     * @param labName
     * The lab_name
     */
    public void setLabName(String labName) {
        this.labName = labName;
    }

    /**
     *
     * @return
     * The departName
     */
    public String getDepartName() {
        return departName;
    }

    /**
     *
     * @param departName
     * The depart_name
     */
    public void setDepartName(String departName) {
        this.departName = departName;
    }

    /**
     *
     * @return
     * The labLevel
     */
    public String getLabLevel() {
        return labLevel;
    }

    /**
     *
     * @param labLevel
     * The lab_level
     */
    public void setLabLevel(String labLevel) {
        this.labLevel = labLevel;
    }

    /**
     *
     * @return
     * The labAbstract
     */
    public String getLabAbstract() {
        return labAbstract;
    }

    /**
     *
     * @param labAbstract
     * The lab_content
     */
    public void setLabAbstract(String labAbstract) {
        this.labAbstract = labAbstract;
    }

    /**
     *
     * @return
     * The labsNum
     */
    public String getLabsNum() {
        return labsNum;
    }

    /**
     *
     * @param labsNum
     * The labs_num
     */
    public void setLabsNum(String labsNum) {
        this.labsNum = labsNum;
    }

    public String getLabTag() {
        return labTag;
    }

    public void setLabTag(String labTag) {
        this.labTag = labTag;
    }

    public Integer getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(Integer favStatus) {
        this.favStatus = favStatus;
    }

    public String getLabImage() {
        return labImage;
    }

    public void setLabImage(String labImage) {
        this.labImage = labImage;
    }
}
