/*
 * Holds the top node of the area tree: depth, parent id, own id, name and its City children. The
 * area-named accessors read and write the depart_ fields.
 */
package com.lorlazo.keyanzhushou.address;

import java.util.ArrayList;

/**
 * 省
 */
public class Province {

    /**
     * These fields have package visibility, so code in this package can reach them without the
     * accessors.
     */
    String depart_deep;
    String depart_parent_id;//省份的父id
    String depart_id;
    String depart_name;//省份名称
    /**
     * Empty by default, never null until setCities is given null. setCities replaces the reference
     * instead of copying.
     */
    ArrayList<City> cities = new ArrayList<>();

    public String getArea_deep() {
        return depart_deep;
    }

    public void setArea_deep(String area_deep) {
        this.depart_deep = area_deep;
    }

    public String getArea_parent_id() {
        return depart_parent_id;
    }

    public void setArea_parent_id(String area_parent_id) {
        this.depart_parent_id = area_parent_id;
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

    public ArrayList<City> getCities() {
        return cities;
    }

    public void setCities(ArrayList<City> cities) {
        this.cities = cities;
    }
}
