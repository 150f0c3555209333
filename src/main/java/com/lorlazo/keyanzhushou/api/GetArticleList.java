/*
 * Declares article fetches filtered by ac_id and depart_id. GetHomeNotice returns an unpaged list
 * parsed into ArticleListData.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.ArticleListData;
import com.lorlazo.keyanzhushou.bean.Articles;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetArticleList {

    //获取首页公告
    @GET("/index.php?act=article&op=article_list")
    void GetHomeNotice(@Query("ac_id") String ac_id, @Query("depart_id") String depart_id, Callback<ArticleListData> callback);

    /**
     * This is the paged form of the same filter: it hits op=articles, adds page and curpage, and
     * parses into Articles.
     */
    @GET("/index.php?act=article&op=articles")
    void getNoticeList(@Query("ac_id") String ac_id, @Query("depart_id") String depart_id, @Query("page") String page, @Query("curpage") String curpage, Callback<Articles> callback);


}
