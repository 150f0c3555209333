/*
 * Declares GETs to favourite and unfavourite a trade for the user identified by key. The parameter
 * named uid is sent as fav_id in both.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FavTrade {
    //收藏交易
    @GET("/index.php?act=trade_op&op=favTrade")
    void favTrade(@Query("fav_id") String uid, @Query("key") String key, Callback<JsonElement> mCallBack);

    //取消收藏交易
    @GET("/index.php?act=trade_op&op=cancelFavTrade")
    void cancelFavTrade(@Query("fav_id") String uid, @Query("key") String key, Callback<JsonElement> mCallBack);
}
