/*
 * Gson fills this from the work log reply. A caller reads hasmore to see whether to ask for
 * another page, and datas for this page's tasks. hasmore is null when the key is absent.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Paged envelope of the work log: {"hasmore","datas":{"tasks":[...]}}.
 */
public class TaskList {
    @SerializedName("hasmore")
    @Expose
    private Boolean hasmore;
    @SerializedName("datas")
    @Expose
    private TaskListData datas;

    public Boolean getHasmore() {
        return hasmore;
    }

    public TaskListData getDatas() {
        return datas;
    }
}
