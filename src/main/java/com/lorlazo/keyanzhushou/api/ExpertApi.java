/*
 * Declares one paged GET of experts filtered by did. Page and curpage are strings, and the result
 * parses into Experts.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.Experts;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ExpertApi {
    //获取专家分页
    @GET("/index.php?act=expert&op=experts")
    void getExpertByDepartId(@Query("page") String page, @Query("curpage") String curpage,@Query("did") String did, Callback<Experts> mCallBack);
}
