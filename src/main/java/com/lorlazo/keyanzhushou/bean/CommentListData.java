/*
 * Gson wrapper for the "replys" array of Reply items.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentListData {

    @SerializedName("replys")
    @Expose
    private List<Reply> replys;

    public List<Reply> getReplys() {
        return replys;
    }
}
