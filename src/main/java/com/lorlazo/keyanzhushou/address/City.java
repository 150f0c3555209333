/*
 * Holds one city in a province, city and county tree: its depth, parent id, own id and name, plus
 * its County children. The area-named accessors read and write the depart_ fields, so getAreaId
 * returns depart_id.
 */
package com.lorlazo.keyanzhushou.address;

import java.util.ArrayList;

/**
 * 市
 */
public class City {

    private String depart_deep;
    private String depart_parent_id;//市所属省的areaid
    private String depart_id;//市id
    private String depart_name;//市名称
    /**
     * Starts as an empty list rather than null, so counties can be added through getCounties() at
     * once. setCounties swaps in the caller's list reference.
     */
    private ArrayList<County> counties = new ArrayList<>();

    public String getArea_parent_id() {
        return depart_parent_id;
    }

    public void setArea_parent_id(String area_parent_id) {
        this.depart_parent_id = area_parent_id;
    }

    public String getArea_deep() {
        return depart_deep;
    }

    public void setArea_deep(String area_deep) {
        this.depart_deep = area_deep;
    }

    public String getAreaId() {
        return depart_id;
    }

    public void setAreaId(String areaId) {
        this.depart_id = areaId;
    }

    public String getAreaName() {
        return depart_name;
    }

    public void setAreaName(String areaName) {
        this.depart_name = areaName;
    }

    public ArrayList<County> getCounties() {
        return counties;
    }

    public void setCounties(ArrayList<County> counties) {
        this.counties = counties;
    }
}
