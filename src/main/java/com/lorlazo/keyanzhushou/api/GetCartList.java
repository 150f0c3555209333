/*
 * Declares a form POST that lists the cart of the user identified by key, returned unparsed as a
 * JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GetCartList {
    //获取购物车列表
    @FormUrlEncoded
    @POST("/index.php?act=member_cart&op=cart_list")
    void getCartList(@Field("key") String key, Callback<JsonElement> mCallBack);

}
