/*
 * Flat record that Gson fills from one JSON object carrying ids and names for a unit, a lab and an
 * instrument side by side, plus the labin_appoint value, all as Strings. The getters and setters
 * only read and replace fields, and they appear in a different order from the fields, so look them
 * up by name.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Unit {
    /**
     * Each id is kept as text, so "7" and "07" count as different values, and two ids must be
     * compared with equals, not ==. A missing key leaves null.
     */
    @SerializedName("units_id")
    @Expose
    private String unitsId;
    @SerializedName("units_name")
    @Expose
    private String unitsName;
    @SerializedName("lab_id")
    @Expose
    private String labId;
    @SerializedName("lab_name")
    @Expose
    private String labName;
    @SerializedName("instrument_title")
    @Expose
    private String instrumentTitle;
    @SerializedName("labin_appoint")
    @Expose
    private String labinAppoint;
    @SerializedName("instrument_id")
    @Expose
    private String instrumentId;

    public String getLabinAppoint() {
        return labinAppoint;
    }

    public void setLabinAppoint(String labinAppoint) {
        this.labinAppoint = labinAppoint;
    }

    public String getInstrumentId() {
        return instrumentId;
    }

    public void setInstrumentId(String instrumentId) {
        this.instrumentId = instrumentId;
    }

    public String getInstrumentTitle() {
        return instrumentTitle;
    }

    public void setInstrumentTitle(String instrumentTitle) {
        this.instrumentTitle = instrumentTitle;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getUnitsName() {
        return unitsName;
    }

    public void setUnitsName(String unitsName) {
        this.unitsName = unitsName;
    }

    public String getUnitsId() {
        return unitsId;
    }

    public void setUnitsId(String unitsId) {
        this.unitsId = unitsId;
    }

    public String getLabId() {
        return labId;
    }

    public void setLabId(String labId) {
        this.labId = labId;
    }
}
