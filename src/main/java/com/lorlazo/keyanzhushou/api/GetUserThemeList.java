/*
 * One paged GET for user uid's themes, parsed into a CircleThemeList; here curpage comes before
 * page in the parameter list.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.CircleThemeList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetUserThemeList
{
    @GET("/index.php?act=user_center&op=user_themes")
    public void GetThemeListPage(@Query("curpage") String curpage,@Query("page") String page,@Query("uid") String uid,Callback<CircleThemeList> circleThemeListCb);
}
