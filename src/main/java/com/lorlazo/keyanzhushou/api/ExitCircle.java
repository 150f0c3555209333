/*
 * Declares a form POST that removes the user identified by key from circle c_id. The reply is a
 * raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ExitCircle {
    //退出圈子
    @FormUrlEncoded
    @POST("/index.php?act=circle_op&op=quit")
    void exitCircle(@Field("key") String key, @Field("c_id") String c_id, Callback<JsonElement> mCallBack);
}
