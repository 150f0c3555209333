/*
 * Shows a user's bookings as rows from item_appo. Each row holds price, unit, provider, formatted
 * booking time, a status label, and buttons whose visibility follows the record's online-pay flag,
 * pay status and booking status. The cancel button calls the cancel endpoint through a Retrofit
 * service from ServiceGenerator and refreshes the list when the reply is "1". The bt_alipay_pay
 * button starts PaymentTask, which serialises a PaymentRequest with Gson and posts it off the main
 * thread through postJson. Back on the UI thread it either shows an error dialog through showMsg
 * or launches a payment activity with the returned charge string.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ServiceOrderAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Read directly by getView and getCount, so it must be non-null. The same object stays shared
     * with the caller.
     */
    public List<Yuyue> data ;

    public ServiceOrderAdapter(Context mContext,List<Yuyue> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, because rows read their record straight from data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listeners below can capture the record of this position.
        final Yuyue msg = data.get(position);
        ViewHolder holder ;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_appo, parent, false);
            holder = new ViewHolder();

            holder.iv_yuyue_img = (ImageView)convertView.findViewById(R.id.iv_yuyue_img);
            holder.tv_yuyue_time = (TextView)convertView.findViewById(R.id.tv_yuyue_time);
            holder.tv_yuyue_unit = (TextView)convertView.findViewById(R.id.tv_yuyue_unit);
            holder.tv_service_company = (TextView)convertView.findViewById(R.id.tv_service_company);
            holder.tv_yuyue_name = (TextView)convertView.findViewById(R.id.tv_yuyue_name);
            holder.tv_yuyue_price = (TextView)convertView.findViewById(R.id.tv_yuyue_price);
            holder.tv_service_state = (TextView)convertView.findViewById(R.id.tv_service_state);
            holder.tv_yuyue_price = (TextView)convertView.findViewById(R.id.tv_yuyue_price);

            holder.bt_weixin_pay = (Button)convertView.findViewById(R.id.bt_weixin_pay);
            holder.bt_alipay_pay = (Button)convertView.findViewById(R.id.bt_alipay_pay);
            holder.bt_cancel = (Button)convertView.findViewById(R.id.bt_cancel);

            holder.ll_order_op = (LinearLayout)convertView.findViewById(R.id.ll_order_op);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Uses the same exact-string rule as the service list. "0.00" shows the inquiry label and
        // hides the unit, while any other value is prefixed with "¥".
        if(msg.getServiceNowPrice().equals("0.00")){
            holder.tv_yuyue_price.setText("询价");
            holder.tv_yuyue_unit.setVisibility(View.GONE);
        }else{
            holder.tv_yuyue_price.setText("¥"+msg.getServiceNowPrice());
            holder.tv_yuyue_unit.setVisibility(View.VISIBLE);
        }

        holder.tv_yuyue_name.setText(msg.getServiceName());
        holder.tv_yuyue_unit.setText("/"+msg.getServiceUnit());
        holder.tv_service_company.setText("服务单位:"+msg.getYuyueCompany());
        holder.tv_yuyue_time.setText("预约时间:"+DateUtils.getStandardDate(msg.getYuyueTime()));

        // A pay-online flag of "0" hides both pay buttons whatever the pay status. Otherwise pay
        // status "0" shows them and "1" hides them. Any other status leaves the visibility from
        // the row's previous binding.
        if(msg.getPayOnline().equals("0")){
            //不在线支付
            holder.bt_weixin_pay.setVisibility(View.GONE);
            holder.bt_alipay_pay.setVisibility(View.GONE);
        }else{
            //在线支付
            switch (msg.getYuyuePayStatus()) {
                case "0":
                    //未付款
                    holder.bt_weixin_pay.setVisibility(View.VISIBLE);
                    holder.bt_alipay_pay.setVisibility(View.VISIBLE);
                    break;
                case "1":
                    //已付款
                    holder.bt_weixin_pay.setVisibility(View.GONE);
                    holder.bt_alipay_pay.setVisibility(View.GONE);
                    break;
            }
        }

        // The cancel button, like the ll_order_op block further down, is shown only while the
        // booking status is "0".
        if(!msg.getYuyueStatus().equals("0")){
            holder.bt_cancel.setVisibility(View.GONE);
        }else{
            holder.bt_cancel.setVisibility(View.VISIBLE);
        }

        String status = "";

        // Maps the status codes "0" to "5" to labels and anything else to the unknown label. For
        // example, "3" gives the completed label and "7" gives unknown.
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

        if(msg.getYuyueStatus().equals("0")){
            holder.ll_order_op.setVisibility(View.VISIBLE);
        }else{
            holder.ll_order_op.setVisibility(View.GONE);
        }
        holder.tv_service_state.setText(status);

        // The image and the preview click are set up only for a non-null, non-empty name. The
        // shopping drawable is shown while the image loads and if it fails.
        if(msg.getServiceImage()!=null && !msg.getServiceImage().equals("")){
            Picasso.with(mContext)
                    .load("https://app.example/data/upload/service/" + msg.getServiceImage())
                    .error(R.drawable.icon_shopping_normal)
                    .placeholder(R.drawable.icon_shopping_normal)
                    .into(holder.iv_yuyue_img);
            final Intent intent = new Intent();

            holder.iv_yuyue_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, ImagePreviewActivity.class);
                    intent.putExtra("pic_url", "https://app.example/data/upload/service/" + msg.getServiceImage());
                    mContext.startActivity(intent);
                }
            });

        }else{
            holder.iv_yuyue_img.setImageResource(R.drawable.icon_shopping_normal);
        }

        // The id string is parsed as a decimal int when the button is clicked, so "42" becomes 42.
        // A non-numeric id throws NumberFormatException at that moment.
        holder.bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(Integer.parseInt(msg.getYuyueId()));
            }
        });

        holder.bt_weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext, "微信支付", Toast.LENGTH_SHORT);
            }
        });

        holder.bt_alipay_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(mContext, "支付宝支付", Toast.LENGTH_SHORT);
                // A new PaymentTask is created on each click because an AsyncTask instance can
                // execute only once. The channel and amount are fixed here.
                new PaymentTask().execute(new PaymentRequest("alipay", 100));
            }
        });


        return convertView;
    }

    /**
     * Builds a fresh Retrofit service on each call and sends the token stored under the "key"
     * preference, which falls back to "key" if it is unset. Retrofit delivers the callbacks on the
     * main thread, so toasts and notifyDataSetChanged can run directly inside them.
     */
    private void cancelOrder(Integer orderId) {

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://app.example/api");

        serviceApi.cancelOrder(SharedPreferencesUtils.getParam(mContext, "key", "key").toString(),
                orderId, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                        // Only the reply "1" counts as success. notifyDataSetChanged then re-binds
                        // the rows from the current data list and fetches no new records.
                        if(s.equals("1")){
                            ToastUtils.showToast(mContext, "取消预约成功", Toast.LENGTH_SHORT);
                            ServiceOrderAdapter.this.notifyDataSetChanged();
                        }else{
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
     * Joins the title and each non-null, non-empty message with newlines. For example, ("A", "",
     * "C") gives "A\nC". It shows the result in a dialog whose OK button only dismisses it, so it
     * must run on the UI thread.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (msg1 != null && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (msg2 != null && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 该方法以 JSON 的形式向服务器提交数据
    private static String postJson(String url, String json) throws IOException {
        // Runs synchronously: execute() blocks until the response arrives, so it must be called
        // off the main thread, as doInBackground does. A network failure surfaces as IOException.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // Creates a new client for every request and shares no connection pool between calls.
        OkHttpClient client = new OkHttpClient();
        com.squareup.okhttp.Response response = client.newCall(request).execute();

        // Reads the whole body into a string whatever the HTTP status code, so an error page is
        // returned like a normal reply.
        return response.body().string();

    }

    /**
     * Gson serialises the fields by name, so the posted body carries the keys channel and amount.
     */
    class PaymentRequest {

        String channel;
        int amount;

        public  PaymentRequest (String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }

    }


    // 创建一个继承自 AsyncTask 的 PaymentTask 类来处理网络请求
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(PaymentRequest... params) {
            // Only the first argument is used, and any further requests passed to execute are
            // ignored.
            PaymentRequest paymentRequest = params[0];
            String data = null;

            // 这里得到一个GSON对象, 用来进行对象和Json串之间的转换
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            // Any exception is printed and swallowed, which leaves data null. onPostExecute turns
            // that null into the error dialog.
            try {
                String url = "https://app.example/api/index.php?act=service&op=payTest";
                data = postJson(url, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the UI thread, which makes showing the dialog and starting an activity
            // allowed here.
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", data);

            // 跳转到支付页面，传入 charge
            Intent intent = new Intent();
            String packageName = mContext.getPackageName();
            // The target is resolved inside this app's own package by appending the activity path
            // to the package name, and the charge string travels in the named extra.
            ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
            intent.setComponent(componentName);
            // The cast requires mContext to be an Activity. The result comes back with request
            // code 1 to that Activity's onActivityResult.
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
            ((Activity) mContext).startActivityForResult(intent, 1);

        }
    }

    /**
     * Caches the child views of one booking row so findViewById runs only when the row is first
     * inflated.
     */
    public static class ViewHolder {
        ImageView iv_yuyue_img ;
        TextView tv_yuyue_time ;
        TextView tv_yuyue_unit ;
        TextView tv_service_company ;
        TextView tv_yuyue_name ;
        TextView tv_yuyue_price;
        TextView tv_service_state ;

        Button bt_weixin_pay;
        Button bt_alipay_pay;
        Button bt_cancel;

        LinearLayout ll_order_op;
    }
}
