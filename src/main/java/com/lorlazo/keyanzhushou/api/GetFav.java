/*
 * Declares Retrofit requests for the member's favourite lists, one for each kind of item: demands,
 * devices, experiments, goods, labs, trades and services. All seven methods have the same shape.
 * The key and two paging values go in the query string, and the result is delivered asynchronously
 * to the Callback. The Callback's type argument tells the converter which bean to build, so only
 * the op value and that bean differ between methods.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.Demands;
import com.lorlazo.keyanzhushou.bean.Devices;
import com.lorlazo.keyanzhushou.bean.Experiments;
import com.lorlazo.keyanzhushou.bean.GoodsList;
import com.lorlazo.keyanzhushou.bean.Labs;
import com.lorlazo.keyanzhushou.bean.Services;
import com.lorlazo.keyanzhushou.bean.TradeList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetFav
{
    @GET("/index.php?act=member_center&op=demand_fav_list")
    public void GetFavDemands(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<Demands> demandsCb);

    @GET("/index.php?act=member_center&op=device_fav_list")
    public void GetFavDeviceList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<Devices> devicesDefaultCb);

    @GET("/index.php?act=member_center&op=experiment_fav_list")
    public void GetFavExperimentList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<Experiments> experimentsCb);

    @GET("/index.php?act=member_center&op=goods_fav_list")
    public void GetFavGoodsList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<GoodsList> goodsListCb);

    @GET("/index.php?act=member_center&op=lab_fav_list")
    public void GetFavLabList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<Labs> labsCb);

    @GET("/index.php?act=member_center&op=trade_fav_list")
    public void GetFavTradeList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<TradeList> tradeListCb);

    @GET("/index.php?act=member_center&op=service_fav_list")
    public void GetFavServiceList(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<Services> servicesCb);

}
