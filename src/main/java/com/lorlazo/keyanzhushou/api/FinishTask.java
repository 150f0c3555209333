/*
 * Declares a form POST that marks task task_id finished for the user identified by key. The reply
 * is a raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface FinishTask {
    //完成任务
    @FormUrlEncoded
    @POST("/index.php?act=task&op=finishTask")
    void finishTask(@Field("key") String keys,
                    @Field("task_id") String task_id, Callback<JsonElement> mCallBack);
}
