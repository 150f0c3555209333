/*
 * An article as Gson reads it, with id, title and time all kept as strings. NoticeListAdapter
 * shows only the title.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Article {

    @SerializedName("article_id")
    @Expose
    private String articleId;
    @SerializedName("article_title")
    @Expose
    private String articleTitle;
    @SerializedName("article_time")
    @Expose
    private String articleTime;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleTime() {
        return articleTime;
    }
}
