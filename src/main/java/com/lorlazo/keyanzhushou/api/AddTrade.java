/*
 * Declares a form POST that creates a trade listing for the user identified by key. It sends name,
 * body, tag, price, area, quality, type, contact phone and name, and category, all as strings.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Java parameter names differ from the wire names: g_name is sent as goods_name and g_store_price
 * as goods_store_price.
 */
public interface AddTrade {
    //专利添加
    @FormUrlEncoded
    @POST("/index.php?act=trade_op&op=createTrade")
    void AddTrade(@Field("key") String key,
                  @Field("goods_name") String g_name,
                  @Field("g_body") String g_body,
                  @Field("goods_tag") String goods_tag,
                  @Field("goods_store_price") String g_store_price,
                  @Field("area_id") String area_id,
                  @Field("sh_quality") String sh_quality,
                  @Field("goods_type") String goods_type,
                  @Field("flea_pphone") String flea_pphone,
                  @Field("flea_pname") String flea_pname,

                  @Field("cate_id") String cate_id, Callback<JsonElement> mCallback);

}
