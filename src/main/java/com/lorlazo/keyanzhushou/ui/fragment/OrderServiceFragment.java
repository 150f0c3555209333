/*
 * Shows the signed-in user's service bookings as a paged list with pull-to-refresh and a load-more
 * footer, plus per-row cancel and online-payment actions. Every load and view-state change goes
 * through MyHandler: messages 0 and 2 fetch page 1 and replace the rows, 3 fetches curpage and
 * appends, 1 shows the list, and NO_DATA and 401 show the empty panel. The Retrofit callback in
 * initOriginPageData edits the yuyues list, which the adapter also holds, then posts message 1 so
 * the rows redraw. For payment, PaymentTask posts JSON off the main thread and starts a payment
 * activity with request code 1, and onActivityResult shows the outcome and reloads page 1.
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
 * Acts as both the swipe listener and the footer's LoadMore callback, so both gestures end up as
 * handler messages; pos is only stored by the second constructor.
 */
@SuppressLint("ValidFragment")
public class OrderServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {


    /**
     * The one backing list for the screen: the adapter keeps this same reference, so clear and
     * addAll here change what it shows once notifyDataSetChanged runs through message 1.
     */
    private List<Yuyue> yuyues = new ArrayList<>();
    /**
     * Page number, starting at 1, of the last page asked for; loadMore raises it before the
     * request, a failed later page lowers it again, and message 2 puts it back to 1.
     */
    private int curpage = 1;

    private LinearLayout ll_no_data;
    /**
     * Message code for the empty-result state, kept apart from codes 0 to 3 and 401.
     */
    private static final int NO_DATA = 101;
    private ListView lv_fav;
    private TextView tv_no_data;

    private Context mContext;

    /**
     * Built during field setup, so it is bound to the looper of the thread that creates the
     * fragment, and all list and view updates are posted through it.
     */
    private MyHandler handler = new MyHandler(this);
    private SwipeRefreshLayout swipeRefreshLayout;

    private ServiceOrderAdapter serviceOrderAdapter;
    private FootUpdate mFootUpdate;

    private int pos;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; this
     * path leaves pos at 0.
     */
    public OrderServiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public OrderServiceFragment(int pos) {
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        lv_fav = (ListView) view.findViewById(R.id.lv_fav);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // mContext is set only here, so toasts in the network callbacks depend on onCreateView
        // having run.
        mContext = getActivity();
        LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter, swipe listener and footer must exist before message 0 starts the first
        // request, because its callback calls mFootUpdate and swipeRefreshLayout.
        initListView();
        initRefresh();
        initLoadMore();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and the 1-second delayed runnables from loadMore and onRefresh, so
        // none of them reach the views after they are torn down.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            // 处理返回值

            if (result.equals("success")) {
                ToastUtils.showToast(mContext, "支付成功,等待服务器确认", Toast.LENGTH_SHORT);
            } else if (result.equals("fail")) {
                ToastUtils.showToast(mContext, "支付失败,请稍后重试", Toast.LENGTH_SHORT);
            } else if (result.equals("cancel")) {
                ToastUtils.showToast(mContext, "您已取消支付操作", Toast.LENGTH_SHORT);
            } else if (result.equals("invalid")) {
                ToastUtils.showToast(mContext, "支付失败,系统错误", Toast.LENGTH_SHORT);
            }
            handler.sendEmptyMessage(2);
        }
    }




    //AlertDialog显示警告信息
    public void showMsg(String title, String msg1, String msg2) {
        // Joins the title with each non-empty part on its own line; for example ("A", "", "B")
        // gives "A\nB". The dialog title is fixed and the OK button only closes it.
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
        // Waits one second, then raises the page and sends message 3; for example the first scroll
        // to the footer turns curpage 1 into 2 and requests page 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Also called by the adapter after a cancel or a payment dialog; after one second, message
        // 2 resets paging and reloads page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private class MyHandler extends Handler {
        WeakReference<OrderServiceFragment> weakReference;

        public MyHandler(OrderServiceFragment fragment) {
            weakReference = new WeakReference<OrderServiceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference only checks that the fragment object can still be reached; the
            // cases below then use the outer fields directly.
            OrderServiceFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Used for the first load and for the retry tap on the error panel; it
                        // asks for page 1 with size "10" and replaces the rows, but does not reset
                        // curpage.
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        serviceOrderAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Resets the page counter first, so a later loadMore continues from page
                        // 2.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        // Appends the next page (is_refresh false), keeping the rows already
                        // shown.
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case NO_DATA:
                        // An empty first page hides the whole swipe container and shows the panel
                        // with the empty text in its place.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                    case 401:
                        // Sent only when page 1 fails while no rows are shown; tapping the panel
                        // resends message 0 to try again.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                }
            }
        }

    }


    private void initListView() {
        // The adapter gets the yuyues list itself rather than a copy, which is how callback edits
        // reach the screen.
        serviceOrderAdapter = new ServiceOrderAdapter(getActivity(), yuyues);
        lv_fav.setAdapter(serviceOrderAdapter);
        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void initLoadMore() {
        // The footer receives this fragment as its LoadMore callback; the response callback later
        // drives it through showFail, dismiss and showError.
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));//设置下拉刷新进度条的颜色
        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is turned on only while item 0 is the first visible row, so
                // swiping down inside a scrolled list moves the list instead.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
    }

    /**
     * Every caller passes "10" as the first argument and the page number as the second; is_refresh
     * picks between replacing and appending. The account token comes from shared preferences under
     * "key" (default "test").
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://service.example/api");
        serviceApi.myOrders(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, cPage, new Callback<Yuyues>() {
            @Override
            public void success(Yuyues yuyuedata, Response response) {
                // The list is cleared only after a successful response, so old rows stay visible
                // if a refresh fails.
                if (is_refresh) {
                    yuyues.clear();
                }
                // Rows are added only when the page is non-empty; the footer is dismissed when
                // getHasmore is false and set to showFail when it is true.
                if (yuyuedata.getDatas().getYuyues() != null && yuyuedata.getDatas().getYuyues().size() > 0) {
                    yuyues.addAll(yuyuedata.getDatas().getYuyues());
                    if (!yuyuedata.getHasmore()) {
                        if (yuyuedata.getDatas().getYuyues() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }

                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty page during load-more changes neither the list nor the view state;
                    // only an empty refresh shows the empty panel.
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }

                }
                // Stops the refresh spinner after every successful response, whatever its content.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // For example, loadMore moved curpage from 1 to 2 and the request failed: curpage
                // goes back to 1, so the next loadMore tries page 2 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage = curpage - 1;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed page 1 shows the error panel only when there are no rows on screen;
                    // otherwise the old rows stay with just a toast.
                    if (yuyues.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Draws the fragment's shared yuyues list; getItemId returns the row position.
     */
    public class ServiceOrderAdapter extends BaseAdapter {
        private Context mContext = null;
        public List<Yuyue> data;

        public ServiceOrderAdapter(Context context, List<Yuyue> listdata) {
            mContext = context;
            data = listdata;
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
            return i;
        }


        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Child views are looked up once per inflated row and kept in its tag. Because rows
            // are reused, each branch below must set visibility and listeners in both directions,
            // or a reused row would keep the previous booking's state.
            ViewHolder holder = null;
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
                holder = (ViewHolder) view.getTag();
            }

            final Yuyue msg = data.get(i);
            // The price is compared as a string: exactly "0.00" shows the ask-for-price label and
            // hides the unit, while a value such as "0" would show "¥0".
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


            //只有审核中的预约订单才能取消
            if (!msg.getYuyueStatus().equals("0")) {
                // The cancel button appears only for status "0", the under-review state.
                holder.bt_cancel.setVisibility(View.GONE);
            } else {
                holder.bt_cancel.setVisibility(View.VISIBLE);
            }
            //服务器返回的服务状态转码以及在线支付选择
            String status = "服务状态:未知";
            // Maps the status codes "0" to "5" to labels; any other code keeps the unknown label,
            // and code "2" adds the paid suffix only when pay way is "1".
            switch (msg.getYuyueStatus()) {
                case "0":
                    status = "服务状态:审核中";
                    break;
                case "1":
                    status = "服务状态:已确认";
                    break;
                case "2":
                    if (msg.getYuyuePayWay().equals("1")) {
                        status = "服务状态:进行中(已支付)";
                    } else {
                        status = "服务状态:进行中";
                    }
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
            }
            // Both pay buttons show only when payOnline is "1", pay way is "1", pay status is "0"
            // and the status is "1"; for example a confirmed booking with status "2" keeps them
            // hidden. Every other path hides both.
            if (msg.getPayOnline().equals("1")) {
                if (msg.getYuyuePayWay().equals("1")) {
                    if (msg.getYuyuePayStatus().equals("0")) {
                        if(msg.getYuyueStatus().equals("1")){
                            holder.bt_alipay_pay.setVisibility(View.VISIBLE);
                            holder.bt_weixin_pay.setVisibility(View.VISIBLE);
                        }else{
                            holder.bt_alipay_pay.setVisibility(View.GONE);
                            holder.bt_weixin_pay.setVisibility(View.GONE);
                        }

                    } else {

                        holder.bt_alipay_pay.setVisibility(View.GONE);
                        holder.bt_weixin_pay.setVisibility(View.GONE);
                    }
                } else {
                    holder.bt_alipay_pay.setVisibility(View.GONE);
                    holder.bt_weixin_pay.setVisibility(View.GONE);
                }
            } else {
                holder.bt_alipay_pay.setVisibility(View.GONE);
                holder.bt_weixin_pay.setVisibility(View.GONE);
            }


            holder.tv_service_state.setText(status);

            if (msg.getServiceImage() != null && !msg.getServiceImage().equals("")) {
                // Loads the image from the upload path by file name, with the same drawable as
                // placeholder and on error; tapping opens ImagePreviewActivity with the full
                // address in "pic_url".
                Picasso.with(mContext).load("https://service.example/data/upload/service/" + msg.getServiceImage())
                        .error(R.drawable.icon_shopping_normal).placeholder(R.drawable.icon_shopping_normal).into(holder.iv_yuyue_img);
                final Intent intent = new Intent();
                holder.iv_yuyue_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(mContext, ImagePreviewActivity.class);
                        intent.putExtra("pic_url", "https://service.example/data/upload/service/" + msg.getServiceImage());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Cancelling the pending Picasso load stops a reused row from later getting the
                // previous booking's image; the click listener is cleared for the same reason.
                Picasso.with(mContext).cancelRequest(holder.iv_yuyue_img);
                holder.iv_yuyue_img.setImageResource(R.drawable.icon_shopping_normal);
                holder.iv_yuyue_img.setOnClickListener(null);
            }


            // Listeners are set again on every bind so they capture this row's msg; the booking id
            // is parsed to an int for the cancel call.
            holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder(Integer.parseInt(msg.getYuyueId()));
                }
            });

            holder.bt_weixin_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(mContext, "暂不支持微信支付", Toast.LENGTH_SHORT);
                }
            });

            holder.bt_alipay_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(mContext, "支付宝支付", Toast.LENGTH_SHORT);
                    // Sends channel "alipay", amount 100 and this booking's id to the background
                    // task.
                    new PaymentTask().execute(new PaymentRequest("alipay",100,msg.getYuyueId()));
                }
            });


            return view;
        }


        /**
         * The server answers "1" on success; the list is then redrawn and onRefresh reloads page 1
         * after its one-second delay. Any other answer or a network failure only shows a toast.
         */
        private void cancelOrder(Integer orderId) {
            ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://service.example/api");
            serviceApi.cancelOrder(SharedPreferencesUtils.getParam(mContext, "key", "key").toString(), orderId, new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    if (result.equals("1")) {
                        ToastUtils.showToast(mContext, "取消预约成功", Toast.LENGTH_SHORT);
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


        //AlertDialog显示警告信息
        public void showMsg(String title, String msg1, String msg2) {
            String str = title;
            if (null != msg1 && msg1.length() != 0) {
                str += "\n" + msg1;
            }
            if (null != msg2 && msg2.length() != 0) {
                str += "\n" + msg2;
            }

            // Unlike the fragment's showMsg, this uses the adapter's context, labels its button
            // with a payment-success text, and always schedules a refresh right after showing.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("支付成功", null);
            builder.create().show();
            onRefresh();
        }

        /**
         * Gson turns these fields into the JSON body under their field names: amount, channel and
         * serviceId.
         */
        class PaymentRequest {
            int amount;
            String channel;
            String serviceId;

            public String getServiceId() {
                return serviceId;
            }

            public PaymentRequest(String channel, int amount,String serviceId) {
                this.channel = channel;
                this.amount = amount;
                this.serviceId = serviceId;
            }
        }

        /**
         * doInBackground runs the blocking postJson away from the main thread. Any exception
         * leaves the result null, which onPostExecute reports in a dialog. Otherwise the response
         * body is passed as the charge extra to the app's .wxapi.WXPayEntryActivity through the
         * fragment's startActivityForResult, so the result returns to onActivityResult with code
         * 1.
         */
        class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(PaymentRequest... pr) {
                PaymentRequest paymentRequest = pr[0];
                Gson gson = new Gson();
                String json = gson.toJson(paymentRequest);
                String data =null;
                try {
                    // The query string carries the action, the app id, the account token and the
                    // booking id, and the body repeats the booking id as serviceId.
                    data = postJson("https://service.example/api"+"/index.php?"+"act=service_op&op=payOrderStep1&appId="+"YOUR_APP_ID"+"&key="+SharedPreferencesUtils.getParam(mContext, "key", "key").toString()+"&yuyue_id="+paymentRequest.getServiceId(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(String data) {
                if (data == null) {
                    showMsg("请求出错", "请检查URL", "URL无法获取charge");
                } else {
                    Log.d("charge",data);
                    Intent intent = new Intent();
                    String packageName = mContext.getPackageName();
                    ComponentName componentName = new ComponentName(packageName,packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",data);
                    startActivityForResult(intent, 1);
                }
            }
        }

        /**
         * Makes a synchronous OkHttp call, so it must run off the main thread. The URL goes
         * through ServiceGenerator.rewrite first. Non-2xx responses are not thrown, so their body
         * text is returned like a success, while connection errors throw IOException to the
         * caller.
         */
        private String postJson(String url,String json) throws IOException {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            //json为String类型的json数据
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder().url(ServiceGenerator.rewrite(url))
                    .post(body)
                    .build();
            OkHttpClient client = new OkHttpClient();
            com.squareup.okhttp.Response response = client.newCall(request).execute();
            return response.body().string();
        }



        /**
         * Holds the child views of one item_appo row, stored in that row's tag so a reused row
         * skips the findViewById calls.
         */
        public class ViewHolder {
            LinearLayout ll_order_op;
            ImageView iv_yuyue_img;
            TextView tv_yuyue_name;
            TextView tv_yuyue_price;
            TextView tv_yuyue_unit;
            TextView tv_yuyue_time;
            TextView tv_service_company;
            TextView tv_service_state;
            Button bt_weixin_pay;
            Button bt_alipay_pay;
            Button bt_cancel;
        }
    }
}
