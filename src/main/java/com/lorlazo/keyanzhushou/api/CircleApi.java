package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.CircleClasses;
import com.lorlazo.keyanzhushou.bean.CircleInfoData;
import com.lorlazo.keyanzhushou.bean.Circles;
import com.lorlazo.keyanzhushou.bean.Experts;
import com.lorlazo.keyanzhushou.bean.ThemeInfo;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

//项目圈子相关API
public interface CircleApi {

    //项目圈详情
    @GET("/index.php?act=circle&op=circleInfo")
    void getCircleProfile(@Query("circle_id") String id, Callback<CircleInfoData> mCallBack);

    //我的圈子
    @GET("/index.php?act=member_center&op=user_circles")
    void getMyCircles(@Query("key") String key, Callback<Circles> mCallBack);

    //分类获取圈子
    @GET("/index.php?act=circle_manage&op=group")
    void getCircleListByCate(@Query("key") String key,
                             @Query("curpage") String curpage,
                             @Query("page") String page,
                             @Query("class_id") String class_id, Callback<Circles> CallBack);

    //关键字获取圈子
    @GET("/index.php?act=circle_manage&op=group")
    void getCircleListByKeyWord(@Query("key") String key,
                                @Query("curpage") String curpage,
                                @Query("page") String page,
                                @Query("keyword") String keyword, Callback<Circles> CallBack);

    //获取圈子分类
    @GET("/index.php?act=circle&op=class")
    void getCircleClasses(Callback<CircleClasses> callback);

    //获取专家
    @GET("/index.php?act=circle&op=experts")
    void getCircleExperts(@Query("circle_id") String circle_id, Callback<Experts> callback);

    //创建话题
    @FormUrlEncoded
    @POST("/index.php?act=circle_op&op=create_theme")
    void createTheme(@Field("key") String key,
                     @Field("c_id") String c_id,
                     @Field("name") String name,
                     @Field("themecontent") String themecontent,
                     @Field("readperm") String readperm,
                     @Field("thtype") String thtype, Callback<JsonElement> mCallback);

    //获取话题详情
    @GET("/index.php?act=circle&op=ajax_themeinfo")
    void getThemeDetail(@Query("t_id") String t_id, Callback<ThemeInfo> callback);
}
