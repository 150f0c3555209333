/*
 * Declares Retrofit endpoints on one index.php script, each picking its operation with fixed act
 * and op query values in the path. Every method returns void and takes a Callback last, so the
 * request runs asynchronously and the reply, decoded into the named type, arrives in that
 * callback. Every act=service_op call carries a key value, while the act=service listing calls
 * carry uid or an id instead.
 */
package com.lorlazo.keyanzhushou.api;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.bean.Companies;
import com.lorlazo.keyanzhushou.bean.ServiceInfoData;
import com.lorlazo.keyanzhushou.bean.Services;
import com.lorlazo.keyanzhushou.bean.Yuyues;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface ServiceApi {

    /**
     * Paged order list: key, page and curpage are appended after the fixed act/op pair, and the
     * reply maps to Yuyues.
     */
    @GET("/index.php?act=service_op&op=myOrders")
    void myOrders(@Query("key") String key,
                  @Query("page") String page,
                  @Query("curpage") String curpage,
                  Callback<Yuyues> cb);

    /**
     * The Java parameter service_id is sent under the query name fav_id, and the reply stays a raw
     * Gson JsonElement tree instead of a bean.
     */
    @GET("/index.php?act=service_op&op=favService")
    void favService(@Query("fav_id") String service_id,
                    @Query("key") String key,
                    Callback<JsonElement> cb);

    /**
     * Sends the same fav_id and key pair as favService, but the reply is handed back as a String.
     */
    @GET("/index.php?act=service_op&op=isFav")
    void GetFavServiceState(@Query("fav_id") String service_id,
                            @Query("key") String key,
             Callback<String> cb);

    /**
     * Takes the same fav_id and key parameters as favService and calls the cancelFavTrade
     * operation.
     */
    @GET("/index.php?act=service_op&op=cancelFavTrade")
    void cancelFavService(@Query("fav_id") String service_id,
                    @Query("key") String key,
                    Callback<JsonElement> cb);


    /**
     * Single lookup by sid with no key or uid, decoded into ServiceInfoData.
     */
    @GET("/index.php?act=service&op=service")
    void serviceImg(@Query("sid") String serviceID,Callback<ServiceInfoData>cb);

    @GET("/index.php?act=service&op=search_service")
    void searchService(@Query("uid") String uid,
                    @Query("page") String page,
                    @Query("curpage") String curpage,
                    @Query("keyword") String keyword,
                    Callback<Services> cb);

    /**
     * Both cate_id and depart_id are sent on each call, along with uid and paging, and the reply
     * uses the same Services bean as searchService.
     */
    @GET("/index.php?act=service&op=services")
    void getServicesByCateID(@Query("uid") String uid
            , @Query("page") String page
            , @Query("curpage") String curpage
            , @Query("cate_id") String cate_id
            , @Query("depart_id") String depart_id
            , Callback<Services> cb);


    /**
     * Form-encoded POST, so key and order_id travel in the body, not the URL.
     */
    @FormUrlEncoded
    @POST("/index.php?act=service_op&op=cancelOrder")
    void cancelOrder(@Field("key") String key,
                    @Field("order_id") Integer orderId,
                    Callback<String> cb);

    /**
     * service_id is an Integer here, so Retrofit sends it as its decimal text.
     */
    @GET("/index.php?act=service&op=companies")
    void getCompaniesByServiceId(@Query("service_id") Integer serviceId,
                                 Callback<Companies> cb);


    /**
     * Like cancelOrder, all eight values go in the form body; the Integer ones are written as
     * decimal text.
     */
    @FormUrlEncoded
    @POST("/index.php?act=service_op&op=createOrder")
    void createOrder(
            @Field("key") String key,
            @Field("service_id") Integer serviceId,
            @Field("company_id") Integer company_id,
            @Field("company") String company,
            @Field("remark") String remark,
            @Field("pay_way") Integer pay_way,
            @Field("start_time") Integer start_time,
            @Field("end_time") Integer end_time,
            Callback<String> cb);


}
