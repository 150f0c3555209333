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
    private String articleId;
    @SerializedName("task_title")
    @Expose
    private String articleTitle;
    @SerializedName("task_content")
    @Expose
    private String articleContent;
    @SerializedName("task_tag")
    @Expose
    private String articleTag;
    @SerializedName("task_state")
    @Expose
    private String articleState;
    @SerializedName("task_publish_time")
    @Expose
    private String articlePublishTime;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getArticleTag() {
        return articleTag;
    }

    public String getArticleState() {
        return articleState;
    }

    public String getArticlePublishTime() {
        return articlePublishTime;
    }

    public void setArticlePublishTime(String articlePublishTime) {
        this.articlePublishTime = articlePublishTime;
    }
}
