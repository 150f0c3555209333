/*
 * Question-and-answer writes, sent as form POSTs with the key in the body: creating a question,
 * and adopting an answer.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface QaApi
{
    @FormUrlEncoded
    @POST("/index.php?act=question_answer&op=createQuestion")
    public void createQuestion(@Field("key") String key, @Field("c_id") String c_id, @Field("type") String type, @Field("name") String name, @Field("content") String content, @Field("readperm") String readperm, @Field("reward") String reward,Callback<JsonElement> je);

    /**
     * The form field names here are qid and rid, not the q_id and r_id used by PostComment, and
     * the reply is converted to an Integer.
     */
    @FormUrlEncoded
    @POST("/index.php?act=question_answer&op=adoptAnswer")
    public void adoptAnswer(@Field("key") String key,@Field("qid") String qid,@Field("rid") String rid,Callback<Integer> je);

}
