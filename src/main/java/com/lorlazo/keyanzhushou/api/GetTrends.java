package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.TrendsList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetTrends
{
    /**
     * Despite its name, this returns a TrendsList, paged under the session key.
     */
    @GET("/index.php?act=trend&op=trends")
    public void GetTaskList(@Query("key") String key,@Query("page") String page,@Query("curpage") String curpage,Callback<TrendsList> trendCb);
}
