/*
 * Binds trades to item_trade rows: goods name, class name, unit name, a views line of "浏览 " plus
 * the click count, and the add time formatted by DateUtils.getStandardDate. A row is inflated only
 * when no view is passed in for reuse, and all five texts are rewritten each time. Unlike
 * FavTradeAdapter, it sets no click handlers.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.utils.DateUtils;

import java.util.List;

/**
 * Rows of trades (achievement transfers): name, class, unit, views and time.
 */
public class TradeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Trade> data;

    public TradeAdapter(Context ctx, List<Trade> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_trade, viewGroup, false);
        }
        Trade trade = data.get(i);
        ((TextView) view.findViewById(R.id.tv_trade_title)).setText(trade.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_trade_class)).setText(trade.getGcName());
        ((TextView) view.findViewById(R.id.tv_trade_depart)).setText(trade.getFleaDepartName());
        ((TextView) view.findViewById(R.id.tv_trade_views)).setText("浏览 " + trade.getGoodsClick());
        ((TextView) view.findViewById(R.id.tv_trade_time)).setText(DateUtils.getStandardDate(trade.getGoodsAddTime()));
        return view;
    }
}
