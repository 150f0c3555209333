/*
 * A lighter article entry with only an id and a title, read by Gson from article_id and
 * article_title.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArticleList {

    @SerializedName("article_id")
    @Expose
    private String articleId;
    @SerializedName("article_title")
    @Expose
    private String articleTitle;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }
}
