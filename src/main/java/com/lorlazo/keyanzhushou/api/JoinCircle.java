/*
 * Posts a circle application as a URL-encoded form, so all four values go in the request body. The
 * reply arrives unparsed as a Gson JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface JoinCircle
{
    @FormUrlEncoded
    @POST("/index.php?act=circle_op&op=apply")
    public void joinCircle(@Field("apply_content") String apply_content, @Field("c_id") String c_id, @Field("intro") String intro, @Field("key") String key, Callback<JsonElement> callback);
}
