/*
 * Gson maps the reply's tasks array here. The list starts empty, so a reply without a tasks key
 * gives an empty list, not null.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaskListData {
    @SerializedName("tasks")
    @Expose
    private List<Task> tasks = new ArrayList<>();

    public List<Task> getTasks() {
        return tasks;
    }
}
