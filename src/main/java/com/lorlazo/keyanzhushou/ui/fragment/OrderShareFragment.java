/*
 * Displays the user's service bookings in a pull-to-refresh, paged list and lets them cancel a
 * booking or start a payment from a row. Refresh and load-more requests go through MyHandler as
 * numbered messages. initOriginPageData fetches a page, fills the shared yuyues list and asks the
 * handler to redraw. curpage holds the last page requested and rolls back when a later page fails.
 * The adapter's payment task opens a payment activity through this fragment's
 * startActivityForResult, so onActivityResult receives the payment result and shows it in a
 * dialog.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Yuyue;
import com.lorlazo.keyanzhushou.bean.Yuyues;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The lint suppression covers the extra constructor below; Android expects fragments to be
 * creatable through a public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class OrderShareFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    /**
     * Wraps the list; its spinner is stopped in both branches of the network callback.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_fav;
    /**
     * The one list shared by reference with ServiceOrderAdapter, so clearing or appending here
     * changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<Yuyue> yuyues = new ArrayList<>();
    private ServiceOrderAdapter serviceOrderAdapter;
    private Context mContext;
    /**
     * Footer row that triggers loadMore and shows the done, fail or error state after each page
     * request.
     */
    private FootUpdate mFootUpdate;
    /**
     * One-based page number of the last page requested, e.g. 1 after a refresh, 2 after the first
     * load-more.
     */
    private int curpage = 1;
    private TextView tv_dev;
    /**
     * Created during field initialisation, so the handler binds to the looper of the thread that
     * constructs the fragment.
     */
    private MyHandler handler = new MyHandler(this);

    private int pos;

    /**
     * When the framework re-creates the fragment it uses this constructor, so pos keeps its
     * default of 0.
     */
    public OrderShareFragment() {
    }

    public OrderShareFragment(int pos) {
        super();
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        lv_fav = (ListView) view.findViewById(R.id.lv_fav);
        tv_dev = (TextView) view.findViewById(R.id.tv_dev);
        // Kept for FootUpdate and for the network callbacks, which show toasts with it.
        mContext = getActivity();
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();
        initRefresh();
        initLoadMore();
        // Order matters: initListView must set the adapter before initLoadMore hands lv_fav to the
        // footer, and initRefresh needs swipeRefreshLayout, which onCreateView found.
        initLoading();
        // The fragment starts with tv_dev visible and the refresh container hidden.
        tv_dev.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * Request code 1 matches the startActivityForResult call in PaymentTask.onPostExecute.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, data and its extras must be present or this line throws; a missing
                // key just yields null, which showMsg skips.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Builds the message from the title plus each non-empty extra on its own line, e.g. ("failed",
     * "", "timeout") gives "failed\ntimeout".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    public void loadMore() {
        // After a one-second delay the page counter advances, and message 3 then requests that
        // page without clearing the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter is incremented before the request; if it fails, the failure callback
                // decrements it again, so the next load-more asks for the same page.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Message 2 resets curpage to 1 and reloads the first page with clearing enabled.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                handler.sendEmptyMessage(2);

            }
        }, 100);
    }

    private void initListView() {
        // The adapter receives the yuyues list itself, not a copy, so later changes to that list
        // reach it.
        serviceOrderAdapter = new ServiceOrderAdapter(getActivity(), yuyues);
        lv_fav.setAdapter(serviceOrderAdapter);

        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Must run after the adapter is set, because the footer is attached to lv_fav.
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
    }

    private void initRefresh() {
        //设置刷新事件
        swipeRefreshLayout.setOnRefreshListener(this);
        //下拉超过200像素时触发刷新事件
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        //设定刷新圈圈的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only when the first row is at the top of the visible
                // range; further down, a downward drag scrolls the list instead of starting a
                // refresh.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    /**
     * page is the page size and curpage the page number, both sent as strings; every handler call
     * passes "10" as the size. is_refresh decides whether the list is cleared before new rows are
     * added.
     */
    private void initOriginPageData(String page, String curpage, final boolean is_refresh) {
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class, "https://service.example/api");
        // The user key is read from shared preferences and sent with each request.
        service.myOrders(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, curpage, new Callback<Yuyues>() {
            @Override
            public void success(Yuyues yuyuedata, Response response) {
                // A refresh clears the old rows only when the response arrives, so the previous
                // rows stay on screen while the request is in flight.
                if (is_refresh) {
                    yuyues.clear();
                }
                // A null page list adds nothing but still goes on to update the footer and redraw.
                if (yuyuedata.getDatas().getYuyues() != null) {
                    yuyues.addAll(yuyuedata.getDatas().getYuyues());
                }
                // Footer choice: no more pages and a null list shows fail; no more pages with rows
                // hides the footer; more pages available shows fail.
                if (!yuyuedata.getHasmore()) {
                    if (yuyuedata.getDatas().getYuyues() == null) {
                        mFootUpdate.showFail();
                    } else {
                        mFootUpdate.dismiss();
                    }
                } else {
                    mFootUpdate.showFail();
                }
                if (is_refresh) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                swipeRefreshLayout.setRefreshing(false);
                // The adapter is told about the new rows through message 1 rather than directly.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void failure(RetrofitError error) {
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                // Rollback only happens past page 1, e.g. curpage 3 fails and becomes 2, so the
                // next load-more retries page 3; a failed first page changes no footer state.
                if (OrderShareFragment.this.curpage > 1) {
                    OrderShareFragment.this.curpage--;
                    mFootUpdate.showError();
                }
            }
        });
    }

    /**
     * Turns numbered messages into actions: 0 loads page 1 and clears the list, 1 redraws the
     * list, 2 resets curpage and refreshes, 3 appends the page in curpage.
     */
    private class MyHandler extends Handler {
        /**
         * handleMessage acts only while this reference still resolves to a fragment.
         */
        WeakReference<OrderShareFragment> weakReference;

        public MyHandler(OrderShareFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderShareFragment fragment = weakReference.get();
            if (fragment != null) {
                // Message numbers not listed here are ignored.
                switch (msg.what) {
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        serviceOrderAdapter.notifyDataSetChanged();
                        break;
                    // Cases 0 and 2 issue the same request; case 2 also resets the page counter
                    // for later load-more calls.
                    case 2:
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        // Reads curpage when the message is handled, after loadMore has already
                        // incremented it.
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                }
            }
        }
    }


    /**
     * Rows are recycled through ViewHolder, so getView must set every visibility it relies on for
     * each row, not only for some rows.
     */
    public class ServiceOrderAdapter extends BaseAdapter {
        private Context mContext = null;
        public List<Yuyue> data;

        /**
         * Keeps the caller's list by reference, so getCount follows changes the fragment makes to
         * yuyues.
         */
        public ServiceOrderAdapter(Context context, List<Yuyue> data) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row view is inflated only when no recycled one is passed in; otherwise the
            // holder stored in the tag is reused.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_appo, viewGroup, false);
                holder = new ViewHolder();
                holder.iv_yuyue_img = (ImageView) view.findViewById(R.id.iv_yuyue_img);
                holder.tv_yuyue_time = (TextView) view.findViewById(R.id.tv_yuyue_time);
                holder.tv_yuyue_unit = (TextView) view.findViewById(R.id.tv_yuyue_unit);
                holder.tv_service_company = (TextView) view.findViewById(R.id.tv_service_company);
                holder.tv_yuyue_name = (TextView) view.findViewById(R.id.tv_yuyue_name);
                holder.tv_yuyue_price = (TextView) view.findViewById(R.id.tv_yuyue_price);
                holder.tv_service_state = (TextView) view.findViewById(R.id.tv_service_state);
                holder.tv_yuyue_price = (TextView) view.findViewById(R.id.tv_yuyue_price);
                holder.bt_weixin_pay = (Button) view.findViewById(R.id.bt_weixin_pay);
                holder.bt_alipay_pay = (Button) view.findViewById(R.id.bt_alipay_pay);
                holder.bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
                holder.ll_order_op = (LinearLayout) view.findViewById(R.id.ll_order_op);

                view.setTag(holder);
            } else {
                // 取出holder
                holder = (ViewHolder) view.getTag();
            }
            // final so the click listeners below read this row's booking when they run.
            final Yuyue msg = data.get(i);
            // The price is compared as text, so only the exact string "0.00" shows the
            // price-inquiry label and hides the unit; "25.00" shows "¥25.00" followed by "/" and
            // the unit.
            if (msg.getServiceNowPrice().equals("0.00")) {
                holder.tv_yuyue_price.setText("询价");
                holder.tv_yuyue_unit.setVisibility(View.GONE);
            } else {
                holder.tv_yuyue_price.setText("¥" + msg.getServiceNowPrice());
                holder.tv_yuyue_unit.setVisibility(View.VISIBLE);
            }

            holder.tv_yuyue_name.setText(msg.getServiceName());
            holder.tv_yuyue_unit.setText("/" + msg.getServiceUnit());
            holder.tv_service_company.setText("服务单位:" + msg.getYuyueCompany());
            holder.tv_yuyue_time.setText("预约时间:" + DateUtils.getStandardDate(msg.getYuyueTime()));

            // Pay status "1" hides both pay buttons; "0" leaves them as the recycled view had
            // them. Any other value matches no case.
            switch (msg.getYuyuePayStatus()) {
                case "1":
                    holder.bt_alipay_pay.setVisibility(View.GONE);
                    holder.bt_weixin_pay.setVisibility(View.GONE);
                    break;
                case "0":
                    break;
            }

            // Only bookings with status "0" keep a visible cancel button.
            if (!msg.getYuyueStatus().equals("0")) {
                holder.bt_cancel.setVisibility(View.GONE);
            } else {
                holder.bt_cancel.setVisibility(View.VISIBLE);
            }
            String status = "";
            // Maps status codes "0" to "5" to the status label; any other code gets the unknown
            // label.
            switch (msg.getYuyueStatus()) {
                case "0":
                    status = "服务状态:审核中";
                    break;
                case "1":
                    status = "服务状态:已确认";
                    break;
                case "2":
                    status = "服务状态:进行中";
                    break;
                case "3":
                    status = "服务状态:已完成";
                    break;
                case "4":
                    status = "服务状态:系统取消";
                    break;
                case "5":
                    status = "服务状态:您已取消";
                    break;
                default:
                    status = "服务状态:未知";
                    break;
            }
            // For status "0", the operation bar is shown and the pay buttons follow the pay way:
            // pay way "0" hides both, any other value shows both. This overrides the pay-status
            // step above for such rows.
            if (msg.getYuyueStatus().equals("0")) {
                holder.ll_order_op.setVisibility(View.VISIBLE);
                if (msg.getYuyuePayWay().equals("0")) {
                    holder.bt_alipay_pay.setVisibility(View.GONE);
                    holder.bt_weixin_pay.setVisibility(View.GONE);
                } else {
                    holder.bt_alipay_pay.setVisibility(View.VISIBLE);
                    holder.bt_weixin_pay.setVisibility(View.VISIBLE);
                }
            } else {
                holder.ll_order_op.setVisibility(View.GONE);
            }
            holder.tv_service_state.setText(status);


            // A null or empty image name shows the default icon and sets no click listener on the
            // image.
            if (msg.getServiceImage() != null && !msg.getServiceImage().equals("")) {
                Picasso.with(mContext)
                        .load("https://service.example/data/upload/service/" + msg.getServiceImage())
                        .error(R.drawable.icon_shopping_normal)
                        .placeholder(R.drawable.icon_shopping_normal)
                        .into(holder.iv_yuyue_img);
                // The intent is created once per getView call and filled only when the image is
                // tapped, with the full picture address for the preview screen.
                final Intent intent = new Intent();
                holder.iv_yuyue_img.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        intent.setClass(mContext, ImagePreviewActivity.class);
                        intent.putExtra("pic_url", "https://service.example/data/upload/service/" + msg.getServiceImage());
                        mContext.startActivity(intent);

                    }
                });
            } else {
                holder.iv_yuyue_img.setImageResource(R.drawable.icon_shopping_normal);
            }

            holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The booking id arrives as a string and is parsed here; non-numeric text
                    // throws NumberFormatException on tap.
                    cancelOrder(Integer.parseInt(msg.getYuyueId()));
                }
            });
            // 微信支付
            holder.bt_weixin_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mContext, "微信支付", Toast.LENGTH_SHORT);
                }
            });
            // 支付宝支付
            holder.bt_alipay_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showToast(mContext, "支付宝支付", Toast.LENGTH_SHORT);
                    // Starts a background payment request for the fixed channel and amount given
                    // here, whatever booking the row shows.
                    new PaymentTask().execute(new PaymentRequest("alipay", 100));
                }
            });

            return view;
        }

        /**
         * Sends the cancel request with the stored user key; only a reply body of exactly "1"
         * counts as success.
         */
        private void cancelOrder(Integer id) {
            ServiceApi service = ServiceGenerator.createService(ServiceApi.class, "https://service.example/api");
            service.cancelOrder(SharedPreferencesUtils.getParam(mContext, "key", "key").toString(), id, new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    if (result.equals("1")) {
                        ToastUtils.showToast(mContext, "取消预约成功", Toast.LENGTH_SHORT);
                        // onRefresh is the fragment's, so after a successful cancel the first page
                        // is reloaded and the list cleared through message 2.
                        notifyDataSetChanged();
                        onRefresh();
                    } else {
                        ToastUtils.showToast(mContext, "取消预约失败,请重试", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtils.showToast(mContext, "请求失败,请重试", Toast.LENGTH_SHORT);
                }
            });
        }

        /**
         * Same message building as the fragment's showMsg, but the dialog is built on the
         * adapter's context.
         */
        public void showMsg(String title, String msg1, String msg2) {
            String str = title;
            if (null != msg1 && msg1.length() != 0) {
                str += "\n" + msg1;
            }
            if (null != msg2 && msg2.length() != 0) {
                str += "\n" + msg2;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }


        /**
         * Gson serialises these two fields by name, e.g. {"channel":"alipay","amount":100}.
         */
        class PaymentRequest {

            String channel;
            int amount;

            public PaymentRequest(String channel, int amount) {
                this.channel = channel;
                this.amount = amount;
            }
        }

        /**
         * Posts the payment request off the main thread, then on the main thread hands the
         * returned body to the payment activity.
         */
        class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(PaymentRequest... pr) {
                // Only the first argument is used; execute is called with exactly one request.
                PaymentRequest paymentRequest = pr[0];
                String data = null;
                String json = new Gson().toJson(paymentRequest);
                try {
                    // Any exception, including an I/O failure, leaves data null, and onPostExecute
                    // then shows an error dialog.
                    data = postJson("https://service.example/api/index.php?act=service&op=payTest", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String data) {
                // A null result stops here, so no payment activity is started.
                if (data == null) {
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                    return;
                }
                Log.d("charge", data);
                Intent intent = new Intent();
                String packageName = mContext.getPackageName();
                // The target activity is resolved inside this app's own package by class name.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                // Uses the enclosing fragment's startActivityForResult, so the result arrives in
                // OrderShareFragment.onActivityResult with request code 1.
                startActivityForResult(intent, 1);
            }
        }

        /**
         * Runs the call synchronously and returns the body text for any HTTP status; only a
         * transport failure throws IOException. It must not be called on the main thread.
         */
        private String postJson(String url, String json) throws IOException {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder().url(url).post(body).build();
            OkHttpClient client = new OkHttpClient();
            com.squareup.okhttp.Response response = client.newCall(request).execute();
            return response.body().string();
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById; stored in each row
         * view's tag.
         */
        public class ViewHolder {
            ImageView iv_yuyue_img;
            TextView tv_yuyue_name, tv_yuyue_price,
                    tv_service_company, tv_yuyue_time,
                    tv_service_state, tv_yuyue_unit;
            Button bt_cancel, bt_weixin_pay, bt_alipay_pay;
            LinearLayout ll_order_op;
        }
    }
}
