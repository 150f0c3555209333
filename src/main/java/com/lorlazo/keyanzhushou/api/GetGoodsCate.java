package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.GoodCateList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetGoodsCate
{
    /**
     * Despite the method name, this fetches goods classes for gc_id, not tasks.
     */
    @GET("/index.php?act=goods_class")
    public void GetTaskList(@Query("gc_id") String gc_id,Callback<GoodCateList> goodCateListCb);
}
