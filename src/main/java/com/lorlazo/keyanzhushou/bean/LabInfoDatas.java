/*
 * Wraps the lab_info array of a lab-detail reply as a list of LabInfo. The list starts empty, so a
 * missing key yields an empty list, while an explicit null stores null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LabInfoDatas {
    @Expose
    @SerializedName("lab_info")
    private List<LabInfo> labInfo = new ArrayList<LabInfo>();

    /**
     * 
     * @return
     *     The labInfo
     */
    public List<LabInfo> getLabInfo() {
        return labInfo;
    }

    /**
     * 
     * @param labInfo
     *     The lab_info
     */
    public void setLabInfo(List<LabInfo> labInfo) {
        this.labInfo = labInfo;
    }

}
