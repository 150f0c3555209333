/*
 * Shows the detail page of one instrument, identified by the "device_id" intent extra, and lets
 * the user toggle it as a favourite. onCreate binds the views and posts message 0 to MyHandler,
 * which starts both the detail request and the favourite-state request. A successful detail load
 * stores the device, its units and image URLs and posts 1 to fill the layout, while a failure
 * posts 401 to show a tap-to-retry overlay that posts 0 again. Tapping the favourite icon calls
 * favDevice, whose successes post 3 so the state is fetched again from the server.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.DeviceUnitAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.DeviceInfo;
import com.lorlazo.keyanzhushou.bean.DeviceInfoData;
import com.lorlazo.keyanzhushou.bean.Unit;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.SystemUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.SlideShowView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 仪器设备详情
 */

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LabDetailActivity";
    /**
     * Type tag sent with every favourite query, add and cancel request, alongside device_id.
     */
    private static final String FAV_TYPE = "device";
    private String device_id;
    private ImageView iv_device_op_fav;
    private SlideShowView mSlideShowView;
    private LinearLayout ll_device_units;
    private LinearLayout ll_device_desc;
    private ListView lv_device_units;
    /**
     * Starts as an empty DeviceInfo and is replaced by the first entry of the detail response;
     * initData reads it only after message 1.
     */
    private DeviceInfo device = new DeviceInfo();
    private ScrollView sv_content;
    /**
     * Replaced, not appended to, by the device's image list on success, then handed to the
     * slideshow in message 1.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * This list instance is given to DeviceUnitAdapter in initView and afterwards is only appended
     * to, never replaced, so the adapter is refreshed with notifyDataSetChanged rather than
     * rebuilt.
     */
    private List<Unit> units = new ArrayList<>();
    /**
     * Mirrors the favourite state last reported by getFavState or by a successful toggle;
     * favDevice uses it to choose between cancel and add.
     */
    private boolean isFav = false;
    private TextView tv_device_title;
    private TextView tv_device_desc;
    private TextView tv_device_en_name;
    private TextView tv_device_company;
    private TextView tv_device_model;
    private TextView tv_device_number;
    private TextView tv_device_tec;
    private TextView tv_device_tip;
    private TextView tv_device_method;
    private TextView tv_no_data;
    private LinearLayout ll_device_tip;
    private LinearLayout ll_device_method;
    private LinearLayout ll_device_tec;
    private DeviceUnitAdapter deviceUnitAdapter;
    private LinearLayout ll_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        new TitleBuilder(this)
                .setTitleText("仪器设备详情")//标题文本
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
        // Read before initView and message 0, because every request in this class sends device_id.
        device_id = getIntent().getStringExtra("device_id");
        initView();
        // Loading is posted as message 0 instead of being called directly, so it runs on a later
        // pass of the handler's message loop, after onCreate returns.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for Shopnc.REQUEST_LOGIN reloads the page; other request codes are
        // ignored.
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            refresh();
        }
    }

    /**
     * Reloads by calling onCreate again with a null bundle: the layout is set again, the views are
     * rebound to the new content and message 0 restarts both requests.
     */
    private void refresh() {
        onCreate(null);
    }

    /**
     * Runs from message 1 once device holds the loaded record. Each optional section is hidden
     * only when its text is exactly the empty string; a null text does not match "" and is passed
     * to setText like any other value.
     */
    private void initData() {

//        判断数据并作出布局调整

        if (units.size() == 0) {
            ll_device_units.setVisibility(View.GONE);
        }

        if ("".equals(device.getInstrumentContent())) {
            ll_device_desc.setVisibility(View.GONE);
        } else {
            tv_device_desc.setText(device.getInstrumentContent());

        }

        if ("".equals(device.getInstrumentMethods())) {
            ll_device_method.setVisibility(View.GONE);
        } else {
            tv_device_method.setText(device.getInstrumentMethods());

        }

        if ("".equals(device.getInstrumentMatters())) {
            ll_device_tip.setVisibility(View.GONE);
        } else {
            tv_device_tip.setText(device.getInstrumentMatters());

        }

        if ("".equals(device.getInstrumentIndicators())) {
            ll_device_tec.setVisibility(View.GONE);
        } else {
            tv_device_tec.setText(device.getInstrumentIndicators());

        }

        // The five header fields are always set, without any empty check.
        tv_device_title.setText(device.getInstrumentTitle());
        tv_device_en_name.setText(device.getInstrumentTitleEn());
        tv_device_number.setText(device.getInstrumentSerialNumber());
        tv_device_model.setText(device.getInstrumentModel());
        tv_device_company.setText(device.getInstrumentCompany());

    }

    /**
     * On success the first device in the response's list is taken, so an empty list would make
     * get(0) throw inside the callback. Units are appended and image URLs replaced before message
     * 1 is posted, so the handler renders complete data. Any request or conversion error posts 401
     * instead.
     */
    private void getDeviceInfoData() {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://app-backend.example/api");
        resourceApi.getDeviceInfo(device_id, new Callback<DeviceInfoData>() {
            @Override
            public void success(DeviceInfoData deviceInfoData, Response response) {

                device = deviceInfoData.getDatas().getDeviceInfo().get(0);
                units.addAll(device.getUnits());
                imageUrls = device.getInstrumentImage();
                handler.sendEmptyMessage(1);
            }

            @Override
            public void failure(RetrofitError error) {
                handler.sendEmptyMessage(401);
            }
        });
    }

    /**
     * Binds every view the handler later updates and wires the units list to its adapter; it must
     * run before any handler message touches these fields.
     */
    private void initView() {
        ll_device_units = (LinearLayout) findViewById(R.id.ll_device_units);
        ll_device_desc = (LinearLayout) findViewById(R.id.ll_device_desc);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        ll_device_tip = (LinearLayout) findViewById(R.id.ll_device_tip);
        ll_device_method = (LinearLayout) findViewById(R.id.ll_device_method);
        ll_device_tec = (LinearLayout) findViewById(R.id.ll_device_tec);
        tv_device_title = (TextView) findViewById(R.id.tv_device_title);
        tv_device_desc = (TextView) findViewById(R.id.tv_device_desc);
        tv_device_en_name = (TextView) findViewById(R.id.tv_device_en_name);
        tv_device_company = (TextView) findViewById(R.id.tv_device_company);
        tv_device_model = (TextView) findViewById(R.id.tv_device_model);
        tv_device_number = (TextView) findViewById(R.id.tv_device_number);
        tv_device_tec = (TextView) findViewById(R.id.tv_device_tec);
        tv_device_tip = (TextView) findViewById(R.id.tv_device_tip);
        tv_device_method = (TextView) findViewById(R.id.tv_device_method);
        iv_device_op_fav = (ImageView) findViewById(R.id.iv_device_op_fav);
        mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        lv_device_units = (ListView) findViewById(R.id.lv_device_units);
        sv_content = (ScrollView) findViewById(R.id.sv_content);


        // Only the favourite icon is registered here; the title bar's left image gets this
        // listener through TitleBuilder in onCreate, and both clicks arrive in onClick.
        iv_device_op_fav.setOnClickListener(this);

        deviceUnitAdapter = new DeviceUnitAdapter(this, units);
        lv_device_units.setAdapter(deviceUnitAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_device_op_fav:
                // When Shopnc.isHaveKey returns true, the user gets a login prompt and no request
                // is sent; otherwise the favourite is toggled.
                if (Shopnc.isHaveKey(this)) {
                    ToastUtils.showToast(this, "请登录后执行此操作", Toast.LENGTH_SHORT);
                } else {
                    favDevice();
                }
                break;
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Asks the server whether this device is a favourite for the stored key, falling back to
     * "test" when none is stored. A body of exactly "1" means favourite and any other string means
     * not; the icon and isFav are set to match. Failures only log, leaving the icon and flag as
     * they were.
     */
    private void getFavState() {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://app-backend.example/api");
        resourceApi.getFavState(device_id, FAV_TYPE, SharedPreferencesUtils.getParam(this, "key", "test").toString(), new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                if (s.equals("1")) {
                    iv_device_op_fav.setImageResource(R.drawable.icon_fav_white);
                    isFav = true;
                } else {
                    iv_device_op_fav.setImageResource(R.drawable.icon_nofav_white);
                    isFav = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }
        });
    }

    //添加或取消收藏
    private void favDevice() {
        // isFav decides the request: cancel when the device is currently a favourite, add
        // otherwise.
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://app-backend.example/api");
        if (isFav) {
            resourceApi.cancelFav(device_id, FAV_TYPE, SharedPreferencesUtils.getParam(this, "key", "test").toString(),
                    new Callback<JsonElement>() {
                        @Override
                        public void success(JsonElement jsonElement, Response response) {
                            // A successful cancel is taken at face value: the body is not
                            // inspected before the icon and flag are cleared.
                            ToastUtils.showToast(DeviceDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT);
                            iv_device_op_fav.setImageResource(R.drawable.icon_nofav_white);
                            // The follow-up query from message 3 can overwrite the icon and isFav
                            // set here with whatever the server then reports.
                            handler.sendEmptyMessage(3);
                            isFav = false;
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ToastUtils.showToast(DeviceDetailActivity.this, "操作失败", Toast.LENGTH_SHORT);
                        }
                    });
        } else {
            resourceApi.fav(device_id, FAV_TYPE, SharedPreferencesUtils.getParam(this, "key", "test").toString(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {

                    // The add response is read as JSON: code "200" marks the favourite, "403"
                    // means the device was published by this user, and any other code changes
                    // nothing and shows no message. A body without "code" throws JSONException,
                    // which is only printed.
                    JSONObject object = null;
                    try {
                        object = new JSONObject(jsonElement.toString());
                        String statusCode = object.getString("code");
                        if (statusCode.equals("200")) {
                            ToastUtils.showToast(DeviceDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                            iv_device_op_fav.setImageResource(R.drawable.icon_fav_white);
                            handler.sendEmptyMessage(3);
                            isFav = true;
                        } else if (statusCode.equals("403")) {
                            ToastUtils.showToast(DeviceDetailActivity.this, "不能收藏自己发布的设备", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.toString());
                    ToastUtils.showToast(DeviceDetailActivity.this, "操作失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Routes the numbered messages posted by onCreate, the request callbacks and the retry
     * overlay; it holds the activity weakly and drops any message once the activity is gone.
     */
    private class MyHandler extends Handler {
        WeakReference<DeviceDetailActivity> weakReference;

        public MyHandler(DeviceDetailActivity activity) {
            weakReference = new WeakReference<DeviceDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceDetailActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // The two requests are independent: detail success updates device, units
                        // and imageUrls, while the favourite answer updates only the icon and
                        // isFav.
                        getDeviceInfoData();
                        getFavState();
                        break;
                    case 1:
                        // Hides the retry overlay that an earlier 401 may have shown, before
                        // filling the layout.
                        ll_no_data.setVisibility(View.GONE);
                        initData();
                        mSlideShowView.setImageUris(imageUrls);
                        deviceUnitAdapter.notifyDataSetChanged();
                        //解决ListView和ScrollView嵌套问题
                        SystemUtils.setListViewHeightBasedOnChildren(lv_device_units);
                        // Once the list height has changed, the scroll view is sent back to the
                        // top; over-scroll effects appear only when the content is taller than the
                        // view.
                        sv_content.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
                        sv_content.smoothScrollTo(0, 0);
                        break;
                    case 3:
                        //重新获取isFav保证最新状态
                        getFavState();
                        break;
                    case 401:
                        // Each failure shows the overlay and sets a listener that posts 0, so a
                        // tap reruns both requests; later failures just replace the previous
                        // listener.
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Initialised when the instance is constructed, before onCreate runs, so onCreate can already
     * post to it.
     */
    private MyHandler handler = new MyHandler(this);

}
