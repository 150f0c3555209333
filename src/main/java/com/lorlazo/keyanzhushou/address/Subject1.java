/*
 * Holds the top level of a three-level discipline tree, with Subject2 children. It reuses
 * Province's accessor names: getAreaId and getAreaName read discipline_id and discipline_name, and
 * getCities returns the child disciplines.
 */
package com.lorlazo.keyanzhushou.address;

import java.util.ArrayList;

public class Subject1 {

    String discipline_deep;
    String discipline_parent_id;
    String discipline_id;
    String discipline_name;
    /**
     * Despite its name, this list holds Subject2 discipline nodes. It starts empty, and setCities
     * replaces the list reference.
     */
    ArrayList<Subject2> cities = new ArrayList<>();

    public String getArea_deep() {
        return discipline_deep;
    }

    public void setArea_deep(String area_deep) {
        this.discipline_deep = area_deep;
    }

    public String getArea_parent_id() {
        return discipline_parent_id;
    }

    public void setArea_parent_id(String area_parent_id) {
        this.discipline_parent_id = area_parent_id;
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

    public ArrayList<Subject2> getCities() {
        return cities;
    }

    public void setCities(ArrayList<Subject2> cities) {
        this.cities = cities;
    }
}
