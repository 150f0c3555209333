/*
 * Lists the signed-in member's points orders page by page and lets a row cancel or confirm its
 * order. onCreate builds a ListView in the container, wires FootUpdate to call loadMore, reads the
 * saved key and loads page 1. load appends each page to orders, or replaces them on refresh, and
 * the footer follows the hasmore flag. operate sends the action for one order and, on a result of
 * 1, reloads from page 1. The adapter reads orders directly, so each change to the list is
 * followed by notifyDataSetChanged.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.ScoreOrder;
import com.lorlazo.keyanzhushou.bean.ScoreOrders;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The member's points orders, paged; an order awaiting shipment (state 20) can be cancelled, a
 * shipped one (30) received.
 */
public class ScoreOrderActivity extends BaseActivity implements FootUpdate.LoadMore {
    /**
     * Backing list for OrderAdapter; only the success callback in load changes it.
     */
    private List<ScoreOrder> orders = new ArrayList<>();
    private OrderAdapter adapter = new OrderAdapter();
    private FootUpdate mFootUpdate;
    /**
     * Page number sent to the server; loadMore increments it before fetching, and a failed later
     * page steps it back so the next attempt asks for the same page.
     */
    private int curpage = 1;
    private ScoreCenter scoreCenter;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        new TitleBuilder(this).setTitleText("兑换订单").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = new ListView(this);
        ((ViewGroup) findViewById(R.id.container)).addView(listView);
        mFootUpdate = new FootUpdate(this);
        // FootUpdate calls back into loadMore through the LoadMore interface this activity
        // implements.
        mFootUpdate.init(listView, getLayoutInflater(), this);
        listView.setAdapter(adapter);
        // Session key read from preferences, falling back to the literal "key"; it is sent with
        // every order request.
        key = SharedPreferencesUtils.getParam(this, "key", "key").toString();
        scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://shop.example/api");
        load(true);
    }

    @Override
    public void loadMore() {
        curpage++;
        load(false);
    }

    /**
     * With isRefresh true the existing orders are cleared before appending (first load and after
     * an operation); with false the new page is added below them.
     */
    private void load(final boolean isRefresh) {
        scoreCenter.getMyScoreOrders(key, "10", String.valueOf(curpage), new Callback<ScoreOrders>() {
            @Override
            public void success(ScoreOrders scoreOrders, Response response) {
                if (isRefresh) {
                    orders.clear();
                }
                orders.addAll(scoreOrders.getDatas().getScoreOrders());
                // hasmore true gives the footer showFail, false dismisses it; the list is redrawn
                // either way.
                if (scoreOrders.getHasmore()) {
                    mFootUpdate.showFail();
                } else {
                    mFootUpdate.dismiss();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(ScoreOrderActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
                // Only a later page undoes the increment and shows the footer error; a failed
                // first page leaves just the toast and the list unchanged.
                if (curpage > 1) {
                    curpage--;
                    mFootUpdate.showError();
                }
            }
        });
    }

    private void operate(ScoreOrder order) {
        // Only states 20 and 30 show the button, so every state other than 20 is handled as the
        // shipped case and sent as a receipt.
        final boolean cancel = "20".equals(order.getOrderState());
        Callback<Integer> callback = new Callback<Integer>() {
            @Override
            public void success(Integer result, Response response) {
                // A result of 1 counts as success; the list is then reset to page 1 and reloaded
                // so each row shows the server's current state.
                if (result == 1) {
                    ToastUtils.showToast(ScoreOrderActivity.this, cancel ? "已取消兑换" : "已确认收货", Toast.LENGTH_SHORT);
                    curpage = 1;
                    load(true);
                } else {
                    ToastUtils.showToast(ScoreOrderActivity.this, "操作失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(ScoreOrderActivity.this, "网络错误", Toast.LENGTH_SHORT);
            }
        };
        if (cancel) {
            scoreCenter.cancelOrder(key, order.getOrderId(), callback);
        } else {
            scoreCenter.receivingOrder(key, order.getOrderId(), callback);
        }
    }

    private class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int i) {
            return orders.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a view is inflated only when none is supplied, and every field
            // and the listener below are reset for the current order.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_score_order, parent, false);
            }
            final ScoreOrder order = orders.get(position);
            // State text: 20 is 待发货, 30 已发货, 40 已完成, and any other value, including null, 已取消.
            String state = order.getOrderState();
            ((TextView) convertView.findViewById(R.id.tv_order_goods)).setText(order.getGoodsName());
            ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText("订单号:" + order.getOrderSn() + "  " + order.getOrderPoints() + "金币");
            ((TextView) convertView.findViewById(R.id.tv_order_state)).setText(
                    "20".equals(state) ? "待发货" : "30".equals(state) ? "已发货" : "40".equals(state) ? "已完成" : "已取消");
            Button op = (Button) convertView.findViewById(R.id.btn_order_op);
            // The button appears only for 20 (labelled 取消兑换) and 30 (labelled 确认收货).
            op.setVisibility("20".equals(state) || "30".equals(state) ? View.VISIBLE : View.GONE);
            op.setText("20".equals(state) ? "取消兑换" : "确认收货");
            // A fresh listener on each bind captures this row's order, so a recycled view never
            // acts on the order it showed before.
            op.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operate(order);
                }
            });
            return convertView;
        }
    }
}
