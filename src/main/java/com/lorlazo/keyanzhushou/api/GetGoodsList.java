/*
 * Three GET requests that each yield a GoodsList and differ in how goods are selected: by class
 * and keyword, by a scanned code, or by a list of ids.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.GoodsList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 获取物品列表，包括以下几种方式：
 * 1.根据分类获取
 * 2.根据搜索关键字获取
 * 3.扫码枪获取
 */
public interface GetGoodsList
{
    @GET("/index.php?act=goods&op=goods_list")
    public void getGoodsList(@Query("page") String page,@Query("curpage") String curpage,@Query("order") String order,@Query("key") String key
            ,@Query("gc_id") String gc_id,@Query("keyword") String keyword,Callback<GoodsList>glcb);

    /**
     * Takes the same paging, order and key values as getGoodsList, but replaces the gc_id and
     * keyword pair with the scanned code.
     */
    @GET("/index.php?act=goods&op=goods_list_by_scan")
    public void getGoodsListByScan(@Query("page") String page,@Query("curpage") String curpage,@Query("order") String order,@Query("key") String key
            ,@Query("code") String code,Callback<GoodsList>glcb);


    /**
     * Sends no order or key; ids travels as one string, exactly as given.
     */
    @GET("/index.php?act=goods&op=special_goods")
    public void getGoodsListBySpecial(@Query("page") String page,@Query("curpage") String curpage,@Query("ids") String ids,Callback<GoodsList>glcb);



}
