/*
 * Represents one instrument entry that Gson reads from the instrument_id, instrument_title and
 * instrument_img keys, with accessors that return or overwrite each field unchanged. Being
 * Serializable lets it travel inside ExperimentMethod's instrument list when that object is
 * written with Java serialization.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Instrument implements Serializable {
    @Expose
    @SerializedName("instrument_id")
    private String instrumentId;
    @Expose
    @SerializedName("instrument_title")
    private String instrumentTitle;
    /**
     * instrumentImg is the raw instrument_img string and is null when the key is absent.
     */
    @Expose
    @SerializedName("instrument_img")
    private String instrumentImg;


    /**
     * @return
     * The instrumentImg
     */
    public String getInstrumentImg() {
        return instrumentImg;
    }

    /**
     * @param instrumentImg
     * The instrument_img
     */
    public void setInstrumentImg(String instrumentImg) {
        this.instrumentImg = instrumentImg;
    }

    /**
     * @return
     * The instrumentId
     */
    public String getInstrumentId() {
        return instrumentId;
    }

    /**
     * @param instrumentId
     * The instrument_id
     */
    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    /**
     * @return
     * The instrumentTitle
     */
    public String getInstrumentTitle() {
        return instrumentTitle;
    }

    /**
     * @param instrumentTitle
     * The instrument_title
     */
    public void setInstrumentTitle(String instrumentTitle) {
        this.instrumentTitle = instrumentTitle;
    }

}
