/*
 * Holds the full detail of one instrument as Gson maps it from JSON, with the same scalar keys as
 * the list bean plus two collections: a list of Unit entries under units and a list of image
 * strings under instrument_image. Both lists start as empty ArrayLists, so a response missing
 * those keys still yields non-null lists, while a key present with JSON null overwrites them with
 * null. Getters hand out the stored list itself and setters replace the reference, so changes
 * through either are seen by every holder of this object.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson uses the implicit no-argument constructor, which lets the list initializers run before
 * fields are filled; without a no-argument constructor Gson would allocate the object without
 * running initializers and the lists would stay null when their keys are absent.
 */
public class DeviceInfo {

    @SerializedName("instrument_id")
    @Expose
    private String instrumentId;
    @SerializedName("instrument_title")
    @Expose
    private String instrumentTitle;
    @SerializedName("instrument_class_id")
    @Expose
    private String instrumentClassId;
    @SerializedName("instrument_title_en")
    @Expose
    private String instrumentTitleEn;
    @SerializedName("instrument_matters")
    @Expose
    private String instrumentMatters;
    @SerializedName("instrument_company")
    @Expose
    private String instrumentCompany;
    @SerializedName("instrument_model")
    @Expose
    private String instrumentModel;
    /**
     * Kept as raw text exactly as the response sends it; nothing here trims whitespace or strips
     * markup.
     */
    @SerializedName("instrument_content")
    @Expose
    private String instrumentContent;
    @SerializedName("instrument_indicators")
    @Expose
    private String instrumentIndicators;
    @SerializedName("instrument_methods")
    @Expose
    private String instrumentMethods;
    /**
     * Typed Object, so Gson stores a JSON string as a String, a number as a Double, an object as a
     * LinkedTreeMap and an array as an ArrayList; callers must test the type before casting.
     */
    @SerializedName("instrument_link")
    @Expose
    private Object instrumentLink;
    /**
     * Same Object rule; for example a JSON value 5 comes back as the Double 5.0, not as an
     * Integer.
     */
    @SerializedName("instrument_goods")
    @Expose
    private Object instrumentGoods;
    @SerializedName("instrument_time")
    @Expose
    private String instrumentTime;
    @SerializedName("instrument_sort")
    @Expose
    private String instrumentSort;
    /**
     * Object as well; a JSON array under this key arrives as an ArrayList of deserialized
     * elements.
     */
    @SerializedName("instrument_tag")
    @Expose
    private Object instrumentTag;
    /**
     * The capital S in the key must match exactly, since Gson compares names case-sensitively.
     */
    @SerializedName("instrument_Serial_number")
    @Expose
    private String instrumentSerialNumber;
    @SerializedName("instrument_show")
    @Expose
    private String instrumentShow;
    /**
     * Starts as an empty list so code iterating units works when the key is missing; a JSON array
     * replaces this list with one Gson builds, and an explicit null sets the field to null.
     */
    @SerializedName("units")
    @Expose
    private List<Unit> units = new ArrayList<Unit>();
    /**
     * Here instrument_image is a JSON array of strings, so ["a.jpg","b.jpg"] gives a two-element
     * list; a single string under this key would make Gson fail to parse.
     */
    @SerializedName("instrument_image")
    @Expose
    private List<String> instrumentImage = new ArrayList<String>();

    /**
     * 
     * @return
     *     The instrumentId
     */
    public String getInstrumentId() {
        // Returned as text; a numeric JSON id such as 7 is stored as "7".
        return instrumentId;
    }

    /**
     * 
     * @param instrumentId
     *     The instrument_id
     */
    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    /**
     * 
     * @return
     *     The instrumentTitle
     */
    public String getInstrumentTitle() {
        return instrumentTitle;
    }

    /**
     * 
     * @param instrumentTitle
     *     The instrument_title
     */
    public void setInstrumentTitle(String instrumentTitle) {
        this.instrumentTitle = instrumentTitle;
    }

    /**
     * 
     * @return
     *     The instrumentClassId
     */
    public String getInstrumentClassId() {
        return instrumentClassId;
    }

    /**
     * 
     * @param instrumentClassId
     *     The instrument_class_id
     */
    public void setInstrumentClassId(String instrumentClassId) {
        this.instrumentClassId = instrumentClassId;
    }

    /**
     * 
     * @return
     *     The instrumentTitleEn
     */
    public String getInstrumentTitleEn() {
        return instrumentTitleEn;
    }

    /**
     * 
     * @param instrumentTitleEn
     *     The instrument_title_en
     */
    public void setInstrumentTitleEn(String instrumentTitleEn) {
        this.instrumentTitleEn = instrumentTitleEn;
    }

    /**
     * 
     * @return
     *     The instrumentMatters
     */
    public String getInstrumentMatters() {
        return instrumentMatters;
    }

    /**
     * 
     * @param instrumentMatters
     *     The instrument_matters
     */
    public void setInstrumentMatters(String instrumentMatters) {
        this.instrumentMatters = instrumentMatters;
    }

    /**
     * 
     * @return
     *     The instrumentCompany
     */
    public String getInstrumentCompany() {
        return instrumentCompany;
    }

    /**
     * 
     * @param instrumentCompany
     *     The instrument_company
     */
    public void setInstrumentCompany(String instrumentCompany) {
        this.instrumentCompany = instrumentCompany;
    }

    /**
     * 
     * @return
     *     The instrumentModel
     */
    public String getInstrumentModel() {
        return instrumentModel;
    }

    /**
     * 
     * @param instrumentModel
     *     The instrument_model
     */
    public void setInstrumentModel(String instrumentModel) {
        this.instrumentModel = instrumentModel;
    }

    /**
     * 
     * @return
     *     The instrumentContent
     */
    public String getInstrumentContent() {
        return instrumentContent;
    }

    /**
     * 
     * @param instrumentContent
     *     The instrument_content
     */
    public void setInstrumentContent(String instrumentContent) {
        this.instrumentContent = instrumentContent;
    }

    /**
     * 
     * @return
     *     The instrumentIndicators
     */
    public String getInstrumentIndicators() {
        return instrumentIndicators;
    }

    /**
     * 
     * @param instrumentIndicators
     *     The instrument_indicators
     */
    public void setInstrumentIndicators(String instrumentIndicators) {
        this.instrumentIndicators = instrumentIndicators;
    }

    /**
     * 
     * @return
     *     The instrumentMethods
     */
    public String getInstrumentMethods() {
        return instrumentMethods;
    }

    /**
     * 
     * @param instrumentMethods
     *     The instrument_methods
     */
    public void setInstrumentMethods(String instrumentMethods) {
        this.instrumentMethods = instrumentMethods;
    }

    /**
     * 
     * @return
     *     The instrumentLink
     */
    public Object getInstrumentLink() {
        return instrumentLink;
    }

    /**
     * 
     * @param instrumentLink
     *     The instrument_link
     */
    public void setInstrumentLink(Object instrumentLink) {
        this.instrumentLink = instrumentLink;
    }

    /**
     * 
     * @return
     *     The instrumentGoods
     */
    public Object getInstrumentGoods() {
        return instrumentGoods;
    }

    /**
     * 
     * @param instrumentGoods
     *     The instrument_goods
     */
    public void setInstrumentGoods(Object instrumentGoods) {
        this.instrumentGoods = instrumentGoods;
    }

    /**
     * 
     * @return
     *     The instrumentTime
     */
    public String getInstrumentTime() {
        return instrumentTime;
    }

    /**
     * 
     * @param instrumentTime
     *     The instrument_time
     */
    public void setInstrumentTime(String instrumentTime) {
        this.instrumentTime = instrumentTime;
    }

    /**
     * 
     * @return
     *     The instrumentSort
     */
    public String getInstrumentSort() {
        return instrumentSort;
    }

    /**
     * 
     * @param instrumentSort
     *     The instrument_sort
     */
    public void setInstrumentSort(String instrumentSort) {
        this.instrumentSort = instrumentSort;
    }

    /**
     * 
     * @return
     *     The instrumentTag
     */
    public Object getInstrumentTag() {
        return instrumentTag;
    }

    /**
     * 
     * @param instrumentTag
     *     The instrument_tag
     */
    public void setInstrumentTag(Object instrumentTag) {
        this.instrumentTag = instrumentTag;
    }

    /**
     * 
     * @return
     *     The instrumentSerialNumber
     */
    public String getInstrumentSerialNumber() {
        return instrumentSerialNumber;
    }

    /**
     * 
     * @param instrumentSerialNumber
     *     The instrument_Serial_number
     */
    public void setInstrumentSerialNumber(String instrumentSerialNumber) {
        this.instrumentSerialNumber = instrumentSerialNumber;
    }

    /**
     * 
     * @return
     *     The instrumentShow
     */
    public String getInstrumentShow() {
        return instrumentShow;
    }

    /**
     * 
     * @param instrumentShow
     *     The instrument_show
     */
    public void setInstrumentShow(String instrumentShow) {
        this.instrumentShow = instrumentShow;
    }

    /**
     * 
     * @return
     *     The units
     */
    public List<Unit> getUnits() {
        // Returns the live list rather than a copy, so adding or removing entries changes this
        // object's state.
        return units;
    }

    /**
     * 
     * @param units
     *     The units
     */
    public void setUnits(List<Unit> units) {
        // Stores the given reference as is, including null, which replaces the empty-list default.
        this.units = units;
    }

    /**
     * 
     * @return
     *     The instrumentImage
     */
    public List<String> getInstrumentImage() {
        // Same live-list rule as getUnits; an empty list means the response sent an empty array or
        // left the key out.
        return instrumentImage;
    }

    /**
     * 
     * @param instrumentImage
     *     The instrument_image
     */
    public void setInstrumentImage(List<String> instrumentImage) {
        // Accepts null; Gson leaves null fields out of its output unless serializeNulls is
        // enabled.
        this.instrumentImage = instrumentImage;
    }

}
