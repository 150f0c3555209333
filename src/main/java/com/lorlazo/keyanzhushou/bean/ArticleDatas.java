/*
 * Gson bean holding a type name string and the article_list array, each mapped by @SerializedName
 * and exposed through plain accessors.
 */
package com.lorlazo.keyanzhushou.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ArticleDatas {

    @SerializedName("article_type_name")
    @Expose
    private String articleTypeName;
    /**
     * Initialized to an empty ArrayList, so a reply without article_list gives an empty list
     * rather than null. When the key is present, Gson replaces it with its own list.
     */
    @SerializedName("article_list")
    @Expose
    private List<ArticleList> articleList = new ArrayList<ArticleList>();

    /**
     * 
     * @return
     *     The articleList
     */
    public List<ArticleList> getArticleList() {
        return articleList;
    }

    /**
     *
     * @param articleList
     *     The article_list
     */
    public void setArticleList(List<ArticleList> articleList) {
        // Stores the caller's list reference directly, so later changes to that list show through
        // getArticleList.
        this.articleList = articleList;
    }

    /**
     * @return the articleTypeName
     */
    public String getArticleTypeName() {
        return articleTypeName;
    }

    /**
     * @param articleTypeName the articleTypeName to set
     */
    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

}
