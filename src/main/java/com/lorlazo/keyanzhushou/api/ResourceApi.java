package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.DeviceInfoData;
import com.lorlazo.keyanzhushou.bean.Devices;
import com.lorlazo.keyanzhushou.bean.ExperimentInfoData;
import com.lorlazo.keyanzhushou.bean.Experiments;
import com.lorlazo.keyanzhushou.bean.GoodCateList;
import com.lorlazo.keyanzhushou.bean.LabInfoData;
import com.lorlazo.keyanzhushou.bean.Labs;
import com.lorlazo.keyanzhushou.bean.ResourceClasses;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 科研资源模块接口
 */
public interface ResourceApi
{
    /**
     * 设备分类
     * @param gc_parent_id 分类id
     * @param rcCb 回调
     */
    @GET("/index.php?act=resource&op=device_class")
    public void getDeviceClass(@Query("gc_parent_id") String gc_parent_id,Callback<ResourceClasses> rcCb);

    /**
     * 获取发现分类
     * @param gc_id 分类id
     * @param classCb 回调
     */
    @GET("/index.php?act=resource_class")
    public void getClass(@Query("gc_id") String gc_id,Callback<GoodCateList> classCb);

    /**
     * 搜索设备
     * @param uid
     * @param keyword
     * @param page
     * @param curpage
     * @param cate_id
     * @param devicesCb
     */
    @GET("/index.php?act=resource&op=devices")
    public void getDevicesByCate(@Query("uid") String uid, @Query("keyword") String keyword, @Query("page") String page,@Query("curpage") String curpage,@Query("cate_id") String cate_id, Callback<Devices>devicesCb);

    /**
     * 获取设备基本信息
     * @param did
     * @param iCb
     */
    @GET("/index.php?act=resource&op=device")
    public void getDeviceInfo(@Query("did") String did,Callback<DeviceInfoData>iCb);

    /**
     * 获取实验室分类
     * @param gc_parent_id 父分类id
     * @param rcCb 回调
     */
    @GET("/index.php?act=resource&op=lab_class")
    public void getLabClass(@Query("gc_parent_id") String gc_parent_id,Callback<ResourceClasses> rcCb);

    /**
     * 获取实验室列表
     * @param uid
     * @param keyword
     * @param page
     * @param curpage
     * @param cate_id
     * @param labsCb
     */
    @GET("/index.php?act=resource&op=labs")
    public void getLabsByCate(@Query("uid") String uid, @Query("keyword") String keyword, @Query("page") String page,@Query("curpage") String curpage,@Query("cate_id") String cate_id,@Query("depart_id") String depart_id, Callback<Labs>labsCb);

    /**
     * 获取实验室基本信息
     * @param lid 实验室id
     * @param iCb
     */
    @GET("/index.php?act=resource&op=lab")
    public void getLabInfo(@Query("lid") String lid,Callback<LabInfoData>iCb);

    /**
     * 搜索实验
     * @param uid
     * @param keyword
     * @param page
     * @param curpage
     * @param cate_id
     * @param depart_id
     * @param experimentsCb
     */
    @GET("/index.php?act=resource&op=experiments")
    public void getExperimentsByCate(@Query("uid") String uid, @Query("keyword") String keyword, @Query("page") String page,@Query("curpage") String curpage,@Query("cate_id") String cate_id,@Query("depart_id") String depart_id, Callback<Experiments>experimentsCb);

    /**
     * 获取实验信息
     * @param eid 实验id
     * @param iCb
     */
    @GET("/index.php?act=resource&op=experiment")
    public void getExperimentInfo(@Query("eid") String eid,Callback<ExperimentInfoData>iCb);

    /**
     * 获取收藏状态
     * @param fav_id 需要查询的fav id
     * @param type 收藏类型
     */
    @GET("/index.php?act=resource_op&op=isFav")
    public void getFavState(@Query("fav_id") String fav_id,@Query("type") String type,@Query("key") String key,Callback<String> favStateCb);

    /**
     * 收藏
     * @param fav_id
     * @param type
     * @param key
     * @param favCb
     */
    @GET("/index.php?act=resource_op&op=fav")
    public void fav(@Query("fav_id") String fav_id,@Query("type") String type,@Query("key") String key,Callback<JsonElement> favCb);

    /**
     * 删除收藏
     * @param fav_id
     * @param type
     * @param key
     * @param favCb
     */
    @GET("/index.php?act=resource_op&op=cancelFav")
    public void cancelFav(@Query("fav_id") String fav_id,@Query("type") String type,@Query("key") String key,Callback<JsonElement> favCb);

}
