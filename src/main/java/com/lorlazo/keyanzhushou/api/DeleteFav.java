/*
 * Declares two ways to remove a favourite. Goods favourites use a form POST, and trade favourites
 * use a GET on the same endpoint as FavTrade.cancelFavTrade. Here key comes before fav_id in the
 * signature, the reverse of FavTrade.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface DeleteFav {
    //删除收藏商品
    @FormUrlEncoded
    @POST("/index.php?act=member_favorites&op=favorites_del")
    void deleteGoodsFav(@Field("key") String key, @Field("fav_id") String favId, Callback<JsonElement> mCallBack);

    //删除收藏交易
    @GET("/index.php?act=trade_op&op=cancelFavTrade")
    void deleteTradeFav(@Query("key") String key, @Query("fav_id") String favId, Callback<JsonElement> mCallBack);
}
