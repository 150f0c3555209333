/*
 * Two paged member-center reads, one for received answers and one for received replies, each
 * parsed into its own bean.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.ReceiveAnswers;
import com.lorlazo.keyanzhushou.bean.ReceiveReplies;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MsgCenterApi
{
    /**
     * Here curpage comes before page, the reverse of most of these interfaces, so arguments must
     * be passed in exactly this order.
     */
    @GET("/index.php?act=member_center&op=answers")
    public void getReceiveAnswers(@Query("key") String key, @Query("curpage") String curpage, @Query("page") String page,Callback<ReceiveAnswers> receiveAnswersCb);

    @GET("/index.php?act=member_center&op=replies")
    public void getReceiveReplies(@Query("key") String key, @Query("curpage") String curpage, @Query("page") String page,Callback<ReceiveReplies> receiveReplies);
}
