/*
 * Wraps the themes array of a circle's post list. It has no initializer, so themes is null when
 * the key is missing.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.io.Serializable;

public class ThemeListData implements Serializable {

    @SerializedName("themes")
    @Expose
    private List<Theme> themes;

    public List<Theme> getThemes() {
        return themes;
    }
}
