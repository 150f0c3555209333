/*
 * Holds a leaf of the discipline tree with no children. It has a depth, the id of its Subject2
 * parent, its own id and a name, all read through County-style area accessors over the discipline_
 * fields.
 */
package com.lorlazo.keyanzhushou.address;

public class Subject3 {
    private String discipline_deep;
    private String discipline_parent_id;
    private String discipline_id;
    private String discipline_name;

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
}
