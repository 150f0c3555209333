package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Full record for one lab, with its instruments, experiments and image list nested inside. Ids,
 * level, time and sort are all Strings, so nothing here checks them as numbers or dates.
 */
public class LabInfo {
    @Expose
    @SerializedName("lab_id")
    private String labId;
    @Expose
    @SerializedName("lab_name")
    private String labName;
    @Expose
    @SerializedName("class_id")
    private String classId;
    @Expose
    @SerializedName("dt_id")
    private String dtId;
    @Expose
    @SerializedName("dt_name")
    private String dtName;
    @Expose
    @SerializedName("lab_name_en")
    private String labNameEn;
    @Expose
    @SerializedName("lab_manager")
    private String labManager;
    @Expose
    @SerializedName("lab_address")
    private String labAddress;
    /**
     * lab_content and lab_abstract map to separate fields here, while Lab puts the lab_content
     * text into a field named labAbstract.
     */
    @Expose
    @SerializedName("lab_content")
    private String labContent;
    @Expose
    @SerializedName("lab_level")
    private String labLevel;
    @Expose
    @SerializedName("lab_abstract")
    private String labAbstract;
    /**
     * Kept exactly as sent, and nothing here parses it as a date or time.
     */
    @Expose
    @SerializedName("lab_time")
    private String labTime;
    /**
     * A String, so sorting by it as text puts "10" ahead of "2".
     */
    @Expose
    @SerializedName("lab_sort")
    private String labSort;
    @Expose
    @SerializedName("lab_tag")
    private String labTag;
    @Expose
    @SerializedName("lab_recommend")
    private String labRecommend;
    @Expose
    @SerializedName("lab_show")
    private String labShow;
    /**
     * These three lists start empty when their keys are absent. An explicit JSON null, or a null
     * passed to a setter, leaves them null.
     */
    @Expose
    @SerializedName("instruments")
    private List<Instrument> instruments = new ArrayList<Instrument>();
    @Expose
    @SerializedName("experiments")
    private List<Experiment> experiments = new ArrayList<Experiment>();
    /**
     * Elements are plain strings, not GoodsImage objects. A JSON array of objects under this key
     * makes the whole parse fail.
     */
    @Expose
    @SerializedName("goods_image")
    private List<String> goodsImage = new ArrayList<String>();

    /**
     * 
     * @return
     *     The labId
     */
    public String getLabId() {
        return labId;
    }

    /**
     * 
     * @param labId
     *     The lab_id
     */
    public void setLabId(String labId) {
        this.labId = labId;
    }

    /**
     * 
     * @return
     *     The labName
     */
    public String getLabName() {
        return labName;
    }

    /**
     * 
     * @param labName
     *     The lab_name
     */
    public void setLabName(String labName) {
        this.labName = labName;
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
     *     The dtId
     */
    public String getDtId() {
        return dtId;
    }

    /**
     * 
     * @param dtId
     *     The dt_id
     */
    public void setDtId(String dtId) {
        this.dtId = dtId;
    }

    /**
     *
     * @return
     *     The dtName
     */
    public String getDtName() {
        return dtName;
    }

    /**
     *
     * @param dtName
     *     The dt_name
     */
    public void setDtName(String dtName) {
        this.dtName = dtName;
    }

    /**
     * 
     * @return
     *     The labNameEn
     */
    public String getLabNameEn() {
        return labNameEn;
    }

    /**
     * 
     * @param labNameEn
     *     The lab_name_en
     */
    public void setLabNameEn(String labNameEn) {
        this.labNameEn = labNameEn;
    }

    /**
     * 
     * @return
     *     The labManager
     */
    public String getLabManager() {
        return labManager;
    }

    /**
     * 
     * @param labManager
     *     The lab_manager
     */
    public void setLabManager(String labManager) {
        this.labManager = labManager;
    }

    /**
     * 
     * @return
     *     The labAddress
     */
    public String getLabAddress() {
        return labAddress;
    }

    /**
     * 
     * @param labAddress
     *     The lab_address
     */
    public void setLabAddress(String labAddress) {
        this.labAddress = labAddress;
    }

    /**
     * 
     * @return
     *     The labContent
     */
    public String getLabContent() {
        return labContent;
    }

    /**
     * 
     * @param labContent
     *     The lab_content
     */
    public void setLabContent(String labContent) {
        this.labContent = labContent;
    }

    /**
     * 
     * @return
     *     The labLevel
     */
    public String getLabLevel() {
        return labLevel;
    }

    /**
     * 
     * @param labLevel
     *     The lab_level
     */
    public void setLabLevel(String labLevel) {
        this.labLevel = labLevel;
    }

    /**
     * 
     * @return
     *     The labAbstract
     */
    public String getLabAbstract() {
        return labAbstract;
    }

    /**
     * 
     * @param labAbstract
     *     The lab_abstract
     */
    public void setLabAbstract(String labAbstract) {
        this.labAbstract = labAbstract;
    }

    /**
     * 
     * @return
     *     The labTime
     */
    public String getLabTime() {
        return labTime;
    }

    /**
     * 
     * @param labTime
     *     The lab_time
     */
    public void setLabTime(String labTime) {
        this.labTime = labTime;
    }

    /**
     * 
     * @return
     *     The labSort
     */
    public String getLabSort() {
        return labSort;
    }

    /**
     * 
     * @param labSort
     *     The lab_sort
     */
    public void setLabSort(String labSort) {
        this.labSort = labSort;
    }

    /**
     * 
     * @return
     *     The labTag
     */
    public String getLabTag() {
        return labTag;
    }

    /**
     * 
     * @param labTag
     *     The lab_tag
     */
    public void setLabTag(String labTag) {
        this.labTag = labTag;
    }

    /**
     * 
     * @return
     *     The labRecommend
     */
    public String getLabRecommend() {
        return labRecommend;
    }

    /**
     * 
     * @param labRecommend
     *     The lab_recommend
     */
    public void setLabRecommend(String labRecommend) {
        this.labRecommend = labRecommend;
    }

    /**
     * 
     * @return
     *     The labShow
     */
    public String getLabShow() {
        return labShow;
    }

    /**
     * 
     * @param labShow
     *     The lab_show
     */
    public void setLabShow(String labShow) {
        this.labShow = labShow;
    }

    /**
     * 
     * @return
     *     The instruments
     */
    public List<Instrument> getInstruments() {
        // Hands out the bean's own list, so adding or removing entries changes this object.
        return instruments;
    }

    /**
     * 
     * @param instruments
     *     The instruments
     */
    public void setInstruments(List<Instrument> instruments) {
        // Keeps the caller's list by reference rather than copying it.
        this.instruments = instruments;
    }

    /**
     * 
     * @return
     *     The experiments
     */
    public List<Experiment> getExperiments() {
        return experiments;
    }

    /**
     * 
     * @param experiments
     *     The experiments
     */
    public void setExperiments(List<Experiment> experiments) {
        this.experiments = experiments;
    }

    /**
     * 
     * @return
     *     The goodsImage
     */
    public List<String> getGoodsImage() {
        return goodsImage;
    }

    /**
     * 
     * @param goodsImage
     *     The goods_image
     */
    public void setGoodsImage(List<String> goodsImage) {
        this.goodsImage = goodsImage;
    }

}
