/*
 * Declares a Retrofit 1 form POST that adds a goods item in a given quantity to the cart of the
 * user identified by key. The reply arrives unparsed as a JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AddCartItem {
    //添加购物车
    @FormUrlEncoded
    @POST("/index.php?act=member_cart&op=cart_add")
    void addCartItem(@Field("key") String key, @Field("goods_id") String goodsId, @Field("quantity") String quantity, Callback<JsonElement> mCallBack);
}
