/*
 * Declares two paged GETs for a user's answers. One under act=question sends the id as u_id, the
 * other under act=user_center sends it as uid, and both parse into UserAnswers.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.UserAnswers;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetAnswers {

    //从回答列表获取获取回答
    @GET("/index.php?act=question&op=userAnswers")
    void GetUserAnswerList(@Query("page") String page, @Query("curpage") String curpage, @Query("u_id") String uId, Callback<UserAnswers> mCallBack);

    //获取个人回复列表
    @GET("/index.php?act=user_center&op=userAnswers")
    void GetUserReplyList(@Query("page") String page, @Query("curpage") String curpage, @Query("uid") String uId, Callback<UserAnswers> mCallBack);
}
