/*
 * Declares the account endpoints: sending and checking a mobile verification code, logging in, and
 * registering. The two code methods are GETs whose reply is parsed as an Integer. Login and
 * register are form POSTs; login parses its reply into LoginBackData, while register leaves it as
 * a raw JsonElement.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.LoginBackData;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * sendCode and checkCode both carry mobile, nchash and captcha, and checkCode adds the mobile_code
 * to verify. register sends the area description with separate area, city and province ids plus
 * member_shenfen, all as plain strings.
 */
public interface Common {
    //校验验证码
    @GET("/index.php?act=login&op=check_mobile_code")
    void checkCode(@Query("mobile_code") String mobile_code,
                   @Query("mobile") String mobile,
                   @Query("nchash") String nchash,
                   @Query("captcha") String captcha, Callback<Integer> mCallback);

    //获取验证码
    @GET("/index.php?act=login&op=sendmbcode")
    void sendCode(@Query("mobile") String mobile,
                  @Query("nchash") String nchash,
                  @Query("captcha") String captcha, Callback<Integer> mCallback);

    //账号密码登录
    @FormUrlEncoded
    @POST("/index.php?act=login")
    void login(@Field("username") String username,
               @Field("password") String password,
               @Field("client") String client, Callback<LoginBackData> mCallback);

    //账号密码注册
    @FormUrlEncoded
    @POST("/index.php?act=login&op=phone_register")
    void register(@Field("username") String username,
                  @Field("phone") String phone,
                  @Field("password") String password,
                  @Field("password_confirm") String password_confirm,
                  @Field("client") String client,
                  @Field("area_info") String area_info,
                  @Field("area_id") String area_id,
                  @Field("city_id") String city_id,
                  @Field("province_id") String province_id,
                  @Field("member_shenfen") String member_shenfen, Callback<JsonElement> mCallback);
}
