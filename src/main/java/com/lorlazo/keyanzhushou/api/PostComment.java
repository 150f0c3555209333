/*
 * Two form POSTs that add text: an answer tied to q_id, or a reply tied to t_id. Both return the
 * raw JsonElement, and r_id and answer_id are passed through as given.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface PostComment
{
    @FormUrlEncoded
    @POST("/index.php?act=question_answer&op=create_answer")
    public void AddAnswer(@Field("key") String key,@Field("c_id") String c_id, @Field("q_id") String q_id, @Field("content") String content, @Field("r_id") String r_id,Callback<JsonElement> je);

    @FormUrlEncoded
    @POST("/index.php?act=circle_theme&op=create_reply")
    public void AddComment(@Field("key") String key,@Field("c_id") String c_id, @Field("t_id") String t_id, @Field("replycontent") String replycontent, @Field("answer_id") String answer_id,Callback<JsonElement> je);
}
