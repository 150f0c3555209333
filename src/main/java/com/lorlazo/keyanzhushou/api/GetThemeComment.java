/*
 * Loads a theme_detail page as a CommentList. c_id, t_id, key and only_id are passed through
 * unchanged alongside the two paging values.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.CommentList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetThemeComment
{
    @GET("/index.php?act=circle&op=theme_detail")
    public void GetThemeComment(@Query("page") String page,@Query("curpage") String curpage,@Query("c_id") String c_id
    ,@Query("t_id") String t_id,@Query("key") String key,@Query("only_id") String only_id,Callback<CommentList>commentlistcb);
}
