/*
 * Fetches trade_info for a single tid and hands the parsed TradeInfoData to the callback.
 */
package com.lorlazo.keyanzhushou.api;

import com.lorlazo.keyanzhushou.bean.TradeInfoData;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GetTradeInfo
{
    @GET("/index.php?act=trade&op=trade_info")
    public void GetTrade(@Query("tid") String tid,Callback<TradeInfoData>tradeInfoDataCb);
}
