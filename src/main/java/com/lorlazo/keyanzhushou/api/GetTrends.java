/*
 * Holds a single asynchronous GET to the trend action. Arguments are bound by position, so callers
 * must pass key, then page, then curpage.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.TrendsList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetTrends
{
    /**
     * Returns a TrendsList, paged under the session key.
     */
    @GET("/index.php?act=trend&op=trends")
    public void GetTrendList(@Query("key") String key,@Query("page") String page,@Query("curpage") String curpage,Callback<TrendsList> trendCb);
}
