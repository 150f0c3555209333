/*
 * One asynchronous GET with only act=goods_class in the path; gc_id is the single query pair
 * added.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.GoodCateList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetGoodsCate
{
    /**
     * Fetches the goods classes for gc_id.
     */
    @GET("/index.php?act=goods_class")
    public void getGoodsCate(@Query("gc_id") String gc_id,Callback<GoodCateList> goodCateListCb);
}
