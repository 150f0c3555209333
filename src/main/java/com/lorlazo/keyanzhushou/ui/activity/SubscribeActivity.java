/*
 * Lets the user book a service: it shows the service passed in the intent, loads the companies
 * offering it, collects start and end dates, a company, a remark and a payment way, and submits
 * the order. onCreate fills the views from the Service, then posts message 0 to MyHandler, which
 * fetches the company list. A successful fetch posts message 1, which builds one radio button per
 * company and registers the selection listeners. Both date labels share one picker dialog, told
 * apart by isStart. The submit button runs checkData, which fills remark and the two timestamps,
 * and only then does createOrder send them.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Companies;
import com.lorlazo.keyanzhushou.bean.Company;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 服务预约
 */

public class SubscribeActivity extends BaseActivity implements View.OnClickListener,
        TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private EditText et_subscribe_remark; // 备注
    private TextView tv_subscribe_start; // 服务开始时间
    private TextView tv_subscribe_end; // 服务结束时间
    private TextView tv_service_name; // 服务名称
    private TextView tv_service_price; // 服务价格
    private TextView tv_service_unit; // 计价单位
    private TextView tv_service_company; // 服务公司
    private RadioGroup rg_service_company; // 预约公司
    private LinearLayout ll_service_pay;
    private RadioGroup rg_service_pay; // 支付方式
    private FloatingActionButton fab; // 提交按钮

    private Service service; // 预约服务
    private List<Company> companies = new ArrayList<>(); // 服务公司

    private int serviceId;
    /**
     * Replaced in initData by the service's depart id, and again whenever a company radio button
     * is checked.
     */
    private int companyId = 0;
    /**
     * Set to 1 by the first payment button and 0 by the second; it keeps 1 when no choice is made.
     */
    private int payWay = 1;
    /**
     * Both timestamps are set only by checkData from the chosen dates, just before createOrder
     * reads them.
     */
    private int startTime;
    private int endTime;
    private String companyName;
    private String remark;
    /**
     * Stays null until a start date is picked, and checkData refuses to submit while either string
     * is null. The stored form is year-month-day without zero padding, followed by a space.
     */
    private String startTimeStr = null;
    private String endTimeStr = null;
    /**
     * Set by whichever label opened the picker, and read in onDateSet to decide which date the
     * result fills.
     */
    private boolean isStart = false; // 是否是选择开始日期
    /**
     * Created with the activity on the main thread, so its messages run there; it dispatches on
     * what, with 0 fetching companies and 1 building the radio buttons.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        new TitleBuilder(this).setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this).setTitleText("预约");
        // initView must come first because initData writes into the views it looks up, and
        // initData must come before the fetch because the request uses serviceId.
        initView();
        initData();
        // Posting rather than calling directly defers the company request until after onCreate has
        // returned.
        handler.sendEmptyMessage(0);
    }

    /**
     * 初始化页面元素
     */
    private void initView() {
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_service_price = (TextView) findViewById(R.id.tv_service_price);
        tv_subscribe_start = (TextView) findViewById(R.id.tv_subscribe_start);
        tv_subscribe_end = (TextView) findViewById(R.id.tv_subscribe_end);
        tv_service_company = (TextView) findViewById(R.id.tv_service_company);
        tv_service_unit = (TextView) findViewById(R.id.tv_service_unit);
        et_subscribe_remark = (EditText) findViewById(R.id.et_subscribe_remark);
        rg_service_company = (RadioGroup) findViewById(R.id.rg_service_company);
        rg_service_pay = (RadioGroup) findViewById(R.id.rg_service_pay);
        ll_service_pay = (LinearLayout) findViewById(R.id.ll_service_pay);
        fab = (FloatingActionButton) findViewById(R.id.normal_plus);
        fab.setOnClickListener(this);

        tv_subscribe_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = true;
                showDialogDatePicker();
            }
        });

        tv_subscribe_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStart = false;
                showDialogDatePicker();
            }
        });
    }

    /**
     * 页面元素赋值
     */
    private void initData() {
        service = (Service) getIntent().getSerializableExtra("service");
        // The intent must carry a Service whose id parses as an integer; parseInt throws
        // otherwise.
        serviceId = Integer.parseInt(service.getServiceId());
        tv_service_name.setText(service.getServiceName());

        // 价格为0.00 显示 "询价"
        if (service.getServiceNowPrice().equals("0.00")) {
            // Only the exact text 0.00 counts as no price; then the unit is hidden and the inquiry
            // text is shown, while a price such as 12.50 shows as ¥12.50.
            tv_service_price.setText("询价");
            tv_service_unit.setVisibility(View.GONE);
        } else {
            tv_service_price.setText("¥" + service.getServiceNowPrice());
        }

        tv_service_company.setText(service.getCompanyTitle());
        // The unit text is filled even when the branch above hid it for a zero price.
        tv_service_unit.setText("/" + service.getServiceUnit());
        companyName = service.getCompanyTitle(); // 初始公司名，一家公司无radiogroup
        companyId = service.getDepartId(); // 初始公司id

        // Payment choices appear only when the service allows online payment; otherwise the
        // section keeps its layout visibility and payWay stays 1.
        if (service.getPayOnline().equals("1")) {
            ll_service_pay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择服务公司
     */
    private void initRadioGroup() {
        for (int i = 0; i < companies.size(); i++) {
            RadioButton tempButton = new RadioButton(this);
            tempButton.setPadding(10, 0, 0, 0);
            tempButton.setText(companies.get(i).getCompanyTitle());
            // Each button's id is its index in companies, so the listener below uses the checked
            // id directly as the list index; for example, id 2 selects the third company.
            tempButton.setId(i);
            rg_service_company.addView(tempButton, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        }

        rg_service_company.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The company id from the list must parse as an integer.
                companyId = Integer.parseInt(companies.get(checkedId).getCompanyId());
                companyName = companies.get(checkedId).getCompanyTitle();
                Log.e("CHECKED", "comp=======" + String.valueOf(checkedId));
            }
        });

        // 支付方式
        rg_service_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // This payment listener is registered only inside initRadioGroup, so the payment
            // choice is tracked only after the company list has loaded; before that, payWay stays
            // 1.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("CHECKED", String.valueOf(checkedId));
                // A checked id matching neither button, such as -1 when the group is cleared,
                // leaves payWay unchanged.
                switch (checkedId) {
                    case R.id.rb_pay_1:
                        payWay = 1;
                        Log.e("CHECKED", "payWay" + String.valueOf(0));
                        break;
                    case R.id.rb_pay_2:
                        payWay = 0;
                        Log.e("CHECKED", "payWay" + String.valueOf(1));
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_plus:

                // createOrder relies on the remark and timestamps that checkData stores, so it is
                // reached only after validation passes.
                if (checkData()) {
                    // 提交数据
                    createOrder();
                }

                break;

            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    /**
     * 数据验证
     */
    private boolean checkData() {
        boolean ok = false;
        remark = et_subscribe_remark.getText().toString();

        if (startTimeStr != null && endTimeStr != null) {
            // 预约开始时间和结束时间
            startTime = Integer.parseInt(DateUtils.date2TimeStamp(startTimeStr, "yyyy-MM-dd"));
            // Both date strings are converted by DateUtils with the pattern yyyy-MM-dd, and the
            // results are parsed as integers.
            endTime = Integer.parseInt(DateUtils.date2TimeStamp(endTimeStr, "yyyy-MM-dd"));
            // The end must be strictly later than the start, so the same day and an earlier end
            // date are both rejected with the same message.
            if (startTime < endTime) {
                ok = true;
            } else {
                ToastUtils.showToast(this, "起始日期不能相同", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtils.showToast(this, "请选择开始和结束日期", Toast.LENGTH_SHORT);
        }

        return ok;
    }

    /**
     * 增加服务预约
     */
    private void createOrder() {

        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://shop.example/api");
        // The user key is read from shared preferences, falling back to the literal key when it is
        // unset.
        serviceApi.createOrder(SharedPreferencesUtils.getParam(this, "key", "key").toString(),
                serviceId, companyId, companyName, remark, payWay, startTime, endTime, new Callback<String>() {

                    @Override
                    public void success(String s, Response response) {
                        // The server answers 1 on success, which closes the screen; any other
                        // answer keeps the form open so the user can retry.
                        if (s.equals("1")) {
                            ToastUtils.showToast(SubscribeActivity.this, "预约信息提交成功", Toast.LENGTH_SHORT);
                            finish();
                        } else {
                            ToastUtils.showToast(SubscribeActivity.this, "预约信息提交失败,请重试", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.showToast(SubscribeActivity.this, "请求失败,请重试", Toast.LENGTH_SHORT);
                    }
                });
    }

    private void showDialogDatePicker() {
        Calendar now = Calendar.getInstance();
        // The picker opens at today's date and reports back to onDateSet on this activity.
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setThemeDark(true);
        dpd.vibrate(true);
        dpd.dismissOnPause(true);
        dpd.setAccentColor(Color.parseColor("#4CAF9D"));
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    private void showDialogTimePicker() {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                SubscribeActivity.this,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );
        tpd.setThemeDark(true);
        tpd.vibrate(true);
        tpd.dismissOnPause(true);
        tpd.setAccentColor(Color.parseColor("#4CAF9D"));
        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.d("TimePicker", "Dialog was cancelled");
            }
        });
        tpd.show(getFragmentManager(), "Timepickerdialog");
    }

    /**
     * 选择日期
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based like Calendar, so it is shifted by one: month 2 and day
        // 5 give the label 5/3/ followed by the year, and the stored string year-3-5 followed by a
        // space.
        monthOfYear += 1;
        String date = dayOfMonth + "/" + monthOfYear + "/" + year;
        if (isStart) {
            tv_subscribe_start.setText(date);
            startTimeStr = year + "-" + (monthOfYear) + "-" + dayOfMonth + " ";
        } else {
            tv_subscribe_end.setText(date);
            endTimeStr = year + "-" + (monthOfYear) + "-" + dayOfMonth + " ";
        }
    }

    /**
     * 选择时间
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        String hourString = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String time = hourString + ":" + minuteString;

        if (isStart) {
            tv_subscribe_start.setText(tv_subscribe_start.getText().toString() + time);
            startTimeStr = startTimeStr + hourOfDay + ":" + minute + ":00";
        } else {
            tv_subscribe_end.setText(tv_subscribe_end.getText().toString() + time);
            endTimeStr = endTimeStr + hourOfDay + ":" + minute + ":00";
        }

    }

    /**
     * 获取公司列表
     */
    private void getCompaniesData() {
        ServiceApi serviceApi = ServiceGenerator.createService(ServiceApi.class, "https://shop.example/api");
        serviceApi.getCompaniesByServiceId(serviceId, new Callback<Companies>() {
            @Override
            public void success(Companies comp, Response response) {
                // 查询到公司信息
                if (comp.getDatas().getCompanies() != null) {
                    companies.addAll(comp.getDatas().getCompanies());
                    ToastUtils.showToast(SubscribeActivity.this, "获取公司列表数据成功", Toast.LENGTH_SHORT);
                    handler.sendEmptyMessage(1);

                } else {
                    // A null list ends with this message, leaving the company group without
                    // buttons and the initial company from initData in use.
                    ToastUtils.showToast(SubscribeActivity.this, "没有公司数据", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(SubscribeActivity.this, "获取公司列表数据失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private class MyHandler extends Handler {

        WeakReference<SubscribeActivity> weakReference;

        public MyHandler(SubscribeActivity activity) {
            weakReference = new WeakReference<SubscribeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are acted on only while the weak reference still returns the activity.
            SubscribeActivity activity = weakReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        getCompaniesData();
                        break;
                    case 1:
                        initRadioGroup();
                        break;
                }
            }

        }
    }
}
