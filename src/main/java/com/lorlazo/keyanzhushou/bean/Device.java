/*
 * Represents one instrument entry as it appears in a list response, mapped field by field from
 * JSON keys by Gson's @SerializedName annotations. Most values are plain Strings; the link, goods
 * and tag keys are typed Object so Gson accepts whatever JSON shape arrives, and favStatus is the
 * only Integer. The key instrument_image is read here as a single String, while the detail bean
 * reads the same key as a list, so the two classes expect different response shapes. Accessors
 * just read or replace fields with no checks.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson instantiates this through the implicit no-argument constructor; keys absent from the JSON
 * leave their fields null.
 */
public class Device {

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
     * Because the declared type is Object, Gson picks the runtime type from the JSON token: a
     * string stays a String, a number becomes a Double, an object becomes a LinkedTreeMap, an
     * array an ArrayList, and null stays null, so callers must check with instanceof before
     * casting.
     */
    @SerializedName("instrument_link")
    @Expose
    private Object instrumentLink;
    /**
     * Same Object handling as instrumentLink; for example {"a":1} arrives as a map whose value for
     * "a" is the Double 1.0.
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
     * Also typed Object; a JSON array under this key comes back as an ArrayList, not as a String
     * array.
     */
    @SerializedName("instrument_tag")
    @Expose
    private Object instrumentTag;
    /**
     * The key keeps its capital S, and Gson matches names case-sensitively, so a response using
     * instrument_serial_number would leave this field null.
     */
    @SerializedName("instrument_Serial_number")
    @Expose
    private String instrumentSerialNumber;
    @SerializedName("instrument_show")
    @Expose
    private String instrumentShow;
    /**
     * Integer rather than String; Gson also accepts a quoted number such as "1" here, but
     * non-numeric text like "yes" makes parsing fail with a JsonSyntaxException, and a missing key
     * leaves null, which throws NullPointerException if unboxed to int.
     */
    @SerializedName("fav_status")
    @Expose
    private Integer favStatus;
    /**
     * Kept as text, so numeric use needs parsing: Integer.parseInt("42") gives 42, while a null
     * value throws NumberFormatException.
     */
    @SerializedName("instrument_click")
    @Expose
    private String instrumentClick;
    /**
     * Maps instrument_image as one String; if a response sends a JSON array under this key, Gson
     * throws during parsing instead of filling the field.
     */
    @SerializedName("instrument_image")
    @Expose
    private String instrumentImg;
    /**
     * Separate from instrumentImg: this reads the key image, so a response may fill either, both
     * or neither, and each getter returns only its own field.
     */
    @SerializedName("image")
    @Expose
    private String image;

    /**
     * 
     * @return
     *     The instrumentImg
     */
    public String getInstrumentImg() {
        // Returns the value stored from instrument_image, or null when that key was absent.
        return instrumentImg;
    }

    /**
     * 
     * @param instrumentImg
     *     The instrument_image
     */
    public void setInstrumentImg(String instrumentImg) {
        this.instrumentImg = instrumentImg;
    }

    /**
     * 
     * @return
     *     The instrumentClick
     */
    public String getInstrumentClick() {
        return instrumentClick;
    }

    /**
     * 
     * @param instrumentClick
     *     The instrument_click
     */
    public void setInstrumentClick(String instrumentClick) {
        this.instrumentClick = instrumentClick;
    }

    /**
     * 
     * @return
     *     The instrumentId
     */
    public String getInstrumentId() {
        // Returned as text even when the JSON carried a number, since Gson's String adapter keeps
        // the number's literal text, so 15 becomes "15".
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
        // Returns the raw deserialized Object, whose runtime type depends on the JSON token that
        // was read.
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
     *     The favStatus
     */
    public Integer getFavStatus() {
        return favStatus;
    }

    /**
     * 
     * @param favStatus
     *     The fav_status
     */
    public void setFavStatus(Integer favStatus) {
        // Accepts null, which Gson leaves out of its output by default.
        this.favStatus = favStatus;
    }

    /**
     * Returns only the image key's value; it does not fall back to instrumentImg when image is
     * null.
     */
    public String getImage() {
        return image;
    }

    /**
     * Replaces image without touching instrumentImg, so the two fields can hold different values.
     */
    public void setImage(String image) {
        this.image = image;
    }

}
