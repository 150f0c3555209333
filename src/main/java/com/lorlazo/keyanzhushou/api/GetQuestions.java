/*
 * Two paged question queries that both parse into QuestionList: every question filtered by type
 * and c_id, or the questions of a single user.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.QuestionList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetQuestions
{
    @GET("/index.php?act=question&op=allQuestions")
    public void GetQuestionList(@Query("page") String page, @Query("curpage") String curpage, @Query("type") String type, @Query("c_id") String c_id, Callback<QuestionList> qlCb);

    /**
     * Unlike GetQuestionList, this sends neither type nor c_id, only u_id.
     */
    @GET("/index.php?act=question&op=userQuestions")
    public void GetUserQuestionList(@Query("page") String page, @Query("curpage") String curpage, @Query("u_id") String u_id, Callback<QuestionList> qlCb);

}
