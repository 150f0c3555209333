/*
 * Envelope for a single post reply. code carries the server status, and datas holds the Theme,
 * which may be null when the reply has none.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfo {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("datas")
    @Expose
    private Theme datas;

    public Integer getCode() {
        return code;
    }

    public Theme getDatas() {
        return datas;
    }
}
