/*
 * Declares a form POST that updates an existing task. It takes AddTask's fields plus task_id,
 * which picks the task to overwrite, and returns a raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface EditTask {
    //编辑任务
    @FormUrlEncoded
    @POST("/index.php?act=task&op=updateTask")
    void EditTask(@Field("key") String keys,
                  @Field("task_title") String task_title,
                  @Field("task_content") String task_content,
                  @Field("task_tag") String task_tag,
                  @Field("task_publish_time") String task_publish_time,
                  @Field("task_id") String task_id, Callback<JsonElement> mCallback);

}
