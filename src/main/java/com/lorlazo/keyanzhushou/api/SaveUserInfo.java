/*
 * Saves the member's profile in one form-encoded POST. Every value is a String sent in the body
 * beside the key, and the reply comes back as a raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SaveUserInfo
{
    /**
     * Retrofit binds arguments by position, so the eleven strings must follow this exact order. A
     * null value is left out of the form instead of being sent as empty.
     */
    @FormUrlEncoded
    @POST("/index.php?act=member_center&op=save_profile")
    public void saveUserInfo(@Field("key") String key,
                            @Field("member_truename") String member_truename,
                            @Field("area_info") String area_info,
                            @Field("area_id") String area_id,
                            @Field("city_id") String city_id,
                            @Field("province_id") String province_id,
                            @Field("member_shenfen") String member_shenfen,
                            @Field("member_yjfx") String member_yjfx,
                            @Field("member_zhuanye") String member_zhuanye,
                            @Field("member_xueke") String member_xueke,
                            @Field("member_xueke_info") String member_xueke_info,Callback<JsonElement> jeCb);
}
