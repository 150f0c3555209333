/*
 * User-center reads: one user's info, the paged follower and following lists, and base info. The
 * follower and following requests share the Followers bean and differ only in op, so one callback
 * type serves both.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.Followers;
import com.lorlazo.keyanzhushou.bean.UserBaseInfoDatas;
import com.lorlazo.keyanzhushou.bean.UserItemInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetUserInfo
{
    @GET("/index.php?act=user_center&op=user_info")
    public void GetUserInfo(@Query("key") String key,@Query("uid") String uid, Callback<UserItemInfo> userInfoCb);

    /**
     * The Java parameter is named u_id, but the query key actually sent is uid.
     */
    @GET("/index.php?act=user_center&op=followers")
    public void getFollowers(@Query("page") String page, @Query("curpage") String curpage, @Query("uid") String u_id, Callback<Followers> fCb);

    @GET("/index.php?act=user_center&op=following")
    public void getFollowings(@Query("page") String page, @Query("curpage") String curpage, @Query("uid") String u_id, Callback<Followers> fCb);

    @GET("/index.php?act=user_center&op=getUserBaseInfo")
    public void getUserBaseInfo(@Query("uid") String uid, Callback<UserBaseInfoDatas> userBaseInfoDatasCb);

}
