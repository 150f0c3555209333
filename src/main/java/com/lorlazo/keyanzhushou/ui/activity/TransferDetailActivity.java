/*
 * Trade detail screen: it takes the Trade passed as an extra only for its goods id, reloads the
 * full record from GetTradeInfo, and hands the formatted fields to the base class's show().
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;

import com.lorlazo.keyanzhushou.api.GetTradeInfo;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.bean.TradeInfoData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A trade's detail (extra "trade"), loaded again by its id from trade_info.
 */
public class TransferDetailActivity extends TransDetailActivity {

    public TransferDetailActivity() {
        // true selects the trade endpoints and title in the base class.
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate so that favId is set when the base class checks it; a
        // missing extra leaves favId null and shows the not-found panel.
        Trade trade = (Trade) getIntent().getSerializableExtra("trade");
        favId = trade == null ? null : trade.getGoodsId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void load() {
        ServiceGenerator.createService(GetTradeInfo.class, "https://trade-service.example/api").GetTrade(favId, new Callback<TradeInfoData>() {
            @Override
            public void success(TradeInfoData data, Response response) {
                Trade trade = data.getDatas().getTradeInfo();
                // The info text has three lines of two fields each, such as 分类 and 价格 on the
                // first, with the price prefixed by ¥.
                show(trade.getGoodsName(), "分类: " + trade.getGcName() + "    价格: ¥" + trade.getGoodsStorePrice()
                                + "\n成熟度: " + trade.getGoodsTag() + "    技术类型: " + trade.getFleaQuality()
                                + "\n单位: " + trade.getFleaDepartName() + "    浏览: " + trade.getGoodsClick(),
                        trade.getGoodsDescription(), trade.getFleaPname(), trade.getFleaPphone());
            }

            @Override
            public void failure(RetrofitError error) {
                // showError turns the panel into a retry target that calls this method again.
                showError();
            }
        });
    }
}
