/*
 * Shows favourite trades in item_fav_trade rows with the same fields as TradeAdapter, plus a
 * delete icon on each row. Tapping the icon calls delFav, which sends the value stored under "key"
 * in SharedPreferences and the goods id to DeleteFav.deleteTradeFav. On success the trade is
 * removed from the list passed in and the list refreshes; on failure only a toast is shown. The
 * caller's own list is the one mutated, so the caller sees the removal.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.DeleteFav;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏的成果转让: the trade row plus a delete icon that removes the favourite through DeleteFav.
 */
public class FavTradeAdapter extends BaseAdapter {

    private Context mContext;
    private List<Trade> data;

    public FavTradeAdapter(Context ctx, List<Trade> data) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fav_trade, viewGroup, false);
        }
        // Final so that the click listener created below captures this row's own trade.
        final Trade trade = data.get(position);
        ((TextView) view.findViewById(R.id.tv_trade_title)).setText(trade.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_trade_class)).setText(trade.getGcName());
        ((TextView) view.findViewById(R.id.tv_trade_depart)).setText(trade.getFleaDepartName());
        ((TextView) view.findViewById(R.id.tv_trade_views)).setText("浏览 " + trade.getGoodsClick());
        ((TextView) view.findViewById(R.id.tv_trade_time)).setText(DateUtils.getStandardDate(trade.getGoodsAddTime()));
        // The listener is replaced on every bind, so a recycled row deletes the trade it now
        // shows, not an earlier one.
        view.findViewById(R.id.iv_trade_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delFav(trade);
            }
        });
        return view;
    }

    private void delFav(final Trade trade) {
        DeleteFav deleteFav = ServiceGenerator.createService(DeleteFav.class, "https://service.example/api");
        deleteFav.deleteTradeFav((String) SharedPreferencesUtils.getParam(mContext, "key", "key"), trade.getGoodsId(), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes by object rather than by position, so the right trade goes even if
                // positions shifted while the request was in flight.
                data.remove(trade);
                // Without this call the removed row would stay on screen.
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
