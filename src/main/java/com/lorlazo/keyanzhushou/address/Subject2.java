/*
 * Holds the middle level of the discipline tree, with a parent id pointing at a Subject1 and a
 * list of Subject3 children. It mirrors City's accessor names over the discipline_ fields, so
 * getAreaName returns discipline_name.
 */
package com.lorlazo.keyanzhushou.address;

import java.util.ArrayList;

public class Subject2 {

    private String discipline_deep;
    private String discipline_parent_id;
    private String discipline_id;
    private String discipline_name;
    /**
     * Holds Subject3 children despite the name counties. It starts as an empty list, and
     * setCounties replaces the reference.
     */
    private ArrayList<Subject3> counties = new ArrayList<>();

    public String getArea_parent_id() {
        return discipline_parent_id;
    }

    public void setArea_parent_id(String area_parent_id) {
        this.discipline_parent_id = area_parent_id;
    }

    public String getArea_deep() {
        return discipline_deep;
    }

    public void setArea_deep(String area_deep) {
        this.discipline_deep = area_deep;
    }

    public String getAreaId() {
        return discipline_id;
    }

    public void setAreaId(String areaId) {
        this.discipline_id = areaId;
    }

    public String getAreaName() {
        return discipline_name;
    }

    public void setAreaName(String areaName) {
        this.discipline_name = areaName;
    }

    public ArrayList<Subject3> getCounties() {
        return counties;
    }

    public void setCounties(ArrayList<Subject3> counties) {
        this.counties = counties;
    }
}
