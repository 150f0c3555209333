package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.Demands;
import com.lorlazo.keyanzhushou.bean.TradeClassListData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Every method passes a Callback and returns void, so Retrofit 1 runs it asynchronously and
 * reports through the callback. In the fav methods, the argument named favId is sent as fav_id. The
 * isFav checks take a String callback.
 */
public interface AchievementsTrans {
    //获取商品分类列表
    @GET("/index.php?act=trade_class")
    void getTradeClasses(Callback<TradeClassListData> callback);

    /**
     * The response body must convert to Integer, or the callback gets a failure instead of
     * success.
     */
    @GET("/index.php?act=demand&op=demand_info")
    void getDemand(@Query("tid") String tid, Callback<Integer> mCallBack);

    //获取专利成果供求互助
    @GET("/index.php?act=demand&op=demands")
    void getDemandsByCate(@Query("uid") String uid, @Query("page") String page, @Query("curpage") String curpage, @Query("type") String type, @Query("cid") String cid, Callback<Demands> CallBack);

    //获取我的专利成果供求
    @GET("/index.php?act=demand&op=user_demand_list")
    void getUserDemands(@Query("page") String page, @Query("curpage") String curpage, @Query("uid") String uid, Callback<Demands> CallBack);

    //获取当前供求状态
    @GET("/index.php?act=demand_op&op=isFav")
    void GetFavDemandState(@Query("fav_id") String fav_id, @Query("key") String key, Callback<String> mCallBack);

    //收藏供求成果
    @GET("/index.php?act=demand_op&op=favDemand")
    void favDemand(@Query("fav_id") String favId, @Query("key") String key, Callback<JsonElement> CallBack);

    //取消收藏供求成果
    @GET("/index.php?act=demand_op&op=cancelFavDemand")
    void cancelFavDemand(@Query("fav_id") String favId, @Query("key") String key, Callback<JsonElement> CallBack);

    //获取当前交易状态
    @GET("/index.php?act=trade_op&op=isFav")
    void GetFavTradeState(@Query("fav_id") String fav_id, @Query("key") String key, Callback<String> mCallBack);

    //收藏交易成果
    @GET("/index.php?act=trade_op&op=favTrade")
    void favTrade(@Query("fav_id") String favId, @Query("key") String key, Callback<JsonElement> CallBack);

    //取消收藏交易成果
    @GET("/index.php?act=trade_op&op=cancelFavTrade")
    void cancelFavTrade(@Query("fav_id") String favId, @Query("key") String key, Callback<JsonElement> CallBack);
}
