/*
 * Holds one district or county, the leaf of the area tree. It has a depth, its parent city's id,
 * its own id and a name, and no child list. The area-named accessors map onto the depart_ fields.
 */
package com.lorlazo.keyanzhushou.address;

public class County {
    /**
     * Like every id and depth in these nodes, this is stored as a String rather than a number.
     */
    private String depart_deep;
    private String depart_parent_id;//区或者县的父id
    private String depart_id;//区或者县的id
    private String depart_name;//区或者县的名字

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
}
