/*
 * Two paged trade queries: the trades of one uid as a UserTradeList, or trades filtered by type,
 * cid and depart_id as a TradeList.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.TradeList;
import com.lorlazo.keyanzhushou.bean.UserTradeList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetTrades
{
    @GET("/index.php?act=trade&op=user_trade_list")
    public void GetUserTradeList(@Query("page") String page,@Query("curpage") String curpage,@Query("uid") String uid,Callback<UserTradeList> userTradeListCb);

    /**
     * uid comes first here but last in GetUserTradeList, so arguments must follow each method's
     * own order.
     */
    @GET("/index.php?act=trade&op=class_trade_list")
    public void GetTradeList(@Query("uid") String uid,@Query("page") String page,@Query("curpage") String curpage,@Query("type") String type,@Query("cid") String cid,@Query("depart_id") String depart_id,Callback<TradeList> tradeListCb);
}
