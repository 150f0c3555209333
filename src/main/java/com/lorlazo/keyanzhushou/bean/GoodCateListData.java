/*
 * Gson target for the "class_list" array of ClassList entries. Because the class is Serializable,
 * Java serialization also needs ClassList to be Serializable.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodCateListData implements Serializable {
    /**
     * Empty until Gson fills it, and it stays empty when the key is absent.
     */
    @SerializedName("class_list")
    @Expose
    private List<ClassList> classList = new ArrayList<ClassList>();

    public List<ClassList> getClassList() {
        return classList;
    }
}
