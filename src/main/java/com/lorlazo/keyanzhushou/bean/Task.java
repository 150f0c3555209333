/*
 * One task entry parsed by Gson and Serializable. Title, content and publish time can be changed
 * after parsing; id, tag and state keep their parsed values.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One work-log entry. State "1" is open, "3" finished; the publish time is in Unix seconds.
 */
public class Task implements Serializable {
    @SerializedName("task_id")
    @Expose
    private String taskId;
    @SerializedName("task_title")
    @Expose
    private String taskTitle;
    @SerializedName("task_content")
    @Expose
    private String taskContent;
    @SerializedName("task_tag")
    @Expose
    private String taskTag;
    /**
     * The state is a string, so compare with "3".equals(getTaskState()) rather than ==.
     */
    @SerializedName("task_state")
    @Expose
    private String taskState;
    /**
     * The publish time is a string of seconds, so parse it to long and multiply by 1000 for Java
     * milliseconds; for example, "90" becomes 90000.
     */
    @SerializedName("task_publish_time")
    @Expose
    private String taskPublishTime;

    public String getTaskId() {
        return taskId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    /**
     * These setters change only this in-memory object; nothing in this class sends the change
     * anywhere.
     */
    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public String getTaskState() {
        return taskState;
    }

    public String getTaskPublishTime() {
        return taskPublishTime;
    }

    public void setTaskPublishTime(String taskPublishTime) {
        this.taskPublishTime = taskPublishTime;
    }
}
