/*
 * Declares GETs that add or delete a follow of member mid for the user identified by key. Both
 * return a raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FollowSomeone {
    //关注他人
    @GET("/index.php?act=member_center&op=addfollow")
    void FollowSomeone(@Query("mid") String mid, @Query("key") String key, Callback<JsonElement> mCallBack);

    //删除关注
    @GET("/index.php?act=member_center&op=delfollow")
    void delFollow(@Query("mid") String mid, @Query("key") String key, Callback<JsonElement> mCallBack);
}
