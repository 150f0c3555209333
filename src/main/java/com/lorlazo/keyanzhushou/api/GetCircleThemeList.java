/*
 * Declares GETs for circle topics, all parsed into CircleThemeList: one paged list for a circle,
 * its pinned topics, and a paged list of topics with the latest replies.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.CircleThemeList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Unlike most paged calls here, these take curpage before page, so callers must pass arguments in
 * that order.
 */
public interface GetCircleThemeList {

    //获取圈子话题分页
    @GET("/index.php?act=circle&op=circleThemes")
    void GetThemeListPage(@Query("curpage") String currpage, @Query("page") String page, @Query("circle_id") String circle_id, Callback<CircleThemeList> callback);

    //获取置顶话题
    @GET("/index.php?act=circle&op=circleStickThemes")
    void GetStickThemes(@Query("circle_id") String circle_id, Callback<CircleThemeList> callback);

    //获取最新回复话题
    @GET("/index.php?act=circle&op=get_reply_themelist")
    void GetHomeThemeListPage(@Query("curpage") String currpage, @Query("page") String page, Callback<CircleThemeList> callback);
}
