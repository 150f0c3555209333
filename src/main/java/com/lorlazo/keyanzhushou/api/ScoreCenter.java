/*
 * Points-shop calls, each taking the key: member point info, point logs, vouchers, gifts, score
 * orders, a gift cart, and the exchange steps. List reads add the two paging values and parse into
 * a bean. The cart, order and exchange actions use Integer callbacks, so the converter must turn
 * their bodies into a number. Retrofit sends a non-String value such as pgid as its text form.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.GiftData;
import com.lorlazo.keyanzhushou.bean.MyVouchers;
import com.lorlazo.keyanzhushou.bean.PointsLogs;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfoData;
import com.lorlazo.keyanzhushou.bean.ScoreOrders;
import com.lorlazo.keyanzhushou.bean.VoucherData;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ScoreCenter
{
    //个人积分信息
    @GET("/index.php?act=member_center&op=pointshopMInfo")
    public void getScoreMemberInfo(@Query("key") String key, Callback<ScoreMemberInfoData> scoreMemberInfoDataCb);

    //积分日志
    @GET("/index.php?act=member_center&op=points_log")
    public void pointLogs(@Query("key") String key, @Query("page") String page,@Query("curpage") String curpage,Callback<PointsLogs> pointsLogsCb);

    //获取我的礼品券
    @GET("/index.php?act=member_voucher&op=voucher_list")
    public void getMyVouchers(@Query("key") String key, @Query("page") String page,@Query("curpage") String curpage,Callback<MyVouchers> myVouchersCb);

    //带分页
    @GET("/index.php?act=point_member&op=gifts")
    public void getGifts(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage,Callback<GiftData> giftDataCb);

    //获取优惠券
    @GET("/index.php?act=point_member&op=vouchers")
    public void getVouchers(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage, Callback<VoucherData>voucherDataCb);

    /**
     * Paged the same way as getGifts and getVouchers, with the body parsed into ScoreOrders.
     */
    @GET("/index.php?act=point_member&op=scoreOrders")
    public void getMyScoreOrders(@Query("key") String key, @Query("page") String page, @Query("curpage") String curpage,Callback<ScoreOrders> scoreOrdersCb);

    //购物车
    @GET("/index.php?act=point_member&op=cart")
    public void cart(@Query("key") String key,Callback<Integer> intCb);

    //加入购物车
    @GET("/index.php?act=point_member&op=add")
    public void addGiftCart(@Query("key") String key,@Query("pgid") Integer pgid,@Query("quantity") String quantity,Callback<Integer> intCb);

    //删除礼品
    @GET("/index.php?act=point_member&op=drop")
    public void deleteGift(@Query("key") String key,@Query("pc_id") String pc_id,Callback<Integer> intCb);

    @FormUrlEncoded
    @POST("/index.php?act=point_member&op=goodexchange")
    public void changeStep2(@Query("key") String key,@Field("address_options") Integer address_options,Callback<Integer> intCb);

    //收获
    @GET("/index.php?act=point_member&op=receiving_order")
    public void receivingOrder(@Query("key") String key,@Query("order_id") String order_id,Callback<Integer>intCb);

    //取消订单
    @GET("/index.php?act=point_member&op=cancel_order")
    public void cancelOrder(@Query("key") String key,@Query("order_id") String order_id,Callback<Integer>intCb);


    //兑换优惠券
    @FormUrlEncoded
    @POST("/index.php?act=point_member&op=voucherexchange")
    public void exchangeVoucher(@Query("key") String key,@Field("vid") Integer vid,Callback<Integer>intCb);

}
