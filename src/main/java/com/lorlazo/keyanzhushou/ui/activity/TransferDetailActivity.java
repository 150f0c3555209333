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
        super(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Trade trade = (Trade) getIntent().getSerializableExtra("trade");
        favId = trade == null ? null : trade.getGoodsId();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void load() {
        ServiceGenerator.createService(GetTradeInfo.class, "https://trade-service.example/api").GetTrade(favId, new Callback<TradeInfoData>() {
            @Override
            public void success(TradeInfoData data, Response response) {
                Trade t = data.getDatas().getTradeInfo();
                show(t.getGoodsName(), "分类: " + t.getGcName() + "    价格: ¥" + t.getGoodsStorePrice()
                                + "\n成熟度: " + t.getGoodsTag() + "    技术类型: " + t.getFleaQuality()
                                + "\n单位: " + t.getFleaDepartName() + "    浏览: " + t.getGoodsClick(),
                        t.getGoodsDescription(), t.getFleaPname(), t.getFleaPphone());
            }

            @Override
            public void failure(RetrofitError error) {
                showError();
            }
        });
    }
}
