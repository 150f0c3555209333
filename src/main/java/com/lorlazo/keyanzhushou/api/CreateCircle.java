/*
 * Declares a form POST that creates a circle for the user identified by key. It sends name,
 * description, tag, reason text and class_id, and returns the reply unparsed as a JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface CreateCircle {
    //创建圈子
    @FormUrlEncoded
    @POST("/index.php?act=circle_manage&op=createCircle")
    void CreateCircle(@Field("key") String key,
                      @Field("c_name") String c_name,
                      @Field("c_desc") String c_desc,
                      @Field("c_tag") String c_tag,
                      @Field("c_pursuereason") String c_pursuereason,
                      @Field("class_id") String class_id, Callback<JsonElement> mCallback);

}
