/*
 * Declares a form POST asking for the key holder's membership state in a circle. circle_id is sent
 * as c_id, and the reply is read as a plain String.
 */
package com.lorlazo.keyanzhushou.api;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GetCircleMemberState {

    //获取用户圈子成员状态
    @FormUrlEncoded
    @POST("/index.php?act=circle_op&op=identifyCircleMember")
    void getCircleMemberState(@Field("key") String key, @Field("c_id") String circle_id, Callback<String> callback);
}
