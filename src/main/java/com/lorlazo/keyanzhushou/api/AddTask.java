/*
 * Declares a form POST that creates a task for the user identified by key. It sends the title,
 * content, tag and publish time as strings, and the reply comes back untyped as a JsonElement
 * through the callback.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AddTask {
    //创建任务
    @FormUrlEncoded
    @POST("/index.php?act=task&op=createTask")
    void AddTask(@Field("key") String keys,
                 @Field("task_title") String task_title,
                 @Field("task_content") String task_content,
                 @Field("task_tag") String task_tag,
                 @Field("task_publish_time") String task_publish_time, Callback<JsonElement> mCallback);

}
