/*
 * Asks the isfollowstate op about member mid under the given key, and hands the reply to the
 * callback converted to a String.
 */
package com.lorlazo.keyanzhushou.api;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 获取关注状态
 */
public interface GetFollowState
{
    @GET("/index.php?act=member_center&op=isfollowstate")
    public void GetFollowState(@Query("mid") String mid,@Query("key") String key,Callback<String> stringCb);
}
