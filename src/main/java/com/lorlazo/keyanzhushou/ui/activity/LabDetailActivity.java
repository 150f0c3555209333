/*
 * Shows one lab's details, fetched by the "lab_id" intent extra, and lets the user mark or unmark
 * it as a favourite. onCreate binds the views and adapters, then posts message 0 to MyHandler,
 * which starts the lab fetch and the favourite-state fetch together. A successful lab fetch fills
 * the lab, experiments, instruments and imageUrls fields and posts message 1, so the handler can
 * fill the views and resize both grids; a failure posts 401, which shows a tap-to-retry banner.
 * Adding or cancelling a favourite posts message 3 to read the state from the server again, and
 * returning from login runs onCreate again.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ExperimentAdapter;
import com.lorlazo.keyanzhushou.adapter.InstrumentAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Experiment;
import com.lorlazo.keyanzhushou.bean.Instrument;
import com.lorlazo.keyanzhushou.bean.LabInfo;
import com.lorlazo.keyanzhushou.bean.LabInfoData;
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

public class LabDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LabDetailActivity";
    /**
     * Type tag sent with every favourite query, add and cancel, alongside lab_id.
     */
    private static final String FAV_TYPE="lab";
    private GridView gv_lab_experiments;
    private GridView gv_lab_instruments;
    private TextView tv_lab_title;
    private TextView tv_lab_level;
    private TextView tv_lab_desc;
    private TextView tv_lab_company;
    private TextView tv_lab_header;
    private TextView tv_lab_address;
    private ImageView iv_lab_op_fav;
    private SlideShowView mSlideShowView;
    private LinearLayout ll_instruments, ll_experiments, ll_lab_desc,ll_no_data;
    private TextView tv_no_data;
    /**
     * Starts as an empty LabInfo and is replaced by the first lab in the server reply before
     * initData reads it.
     */
    private LabInfo lab=new LabInfo();
    /**
     * Reassigned to the reply's image list rather than filled in place, unlike the experiment and
     * instrument lists.
     */
    private List<String> imageUrls=new ArrayList<>();
    /**
     * These two lists are the same instances given to the adapters in initView. They must be
     * changed in place, as addAll does, and never reassigned; otherwise notifyDataSetChanged would
     * refresh lists the adapters no longer hold.
     */
    private List<Instrument> instruments =new ArrayList<>();
    private List<Experiment> experiments =new ArrayList<>();
    private String lab_id;
    private InstrumentAdapter instrumentAdapter;
    private ExperimentAdapter experimentAdapter;
    private ScrollView sv_content;
    /**
     * Mirrors the server's last answer from getFavState and decides whether favLab cancels a
     * favourite or adds one.
     */
    private boolean isFav=false;

    /**
     * Built when the field is initialised, so it exists before onCreate posts message 0.
     */
    private MyHandler handler=new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_detail);
        new TitleBuilder(this).setTitleText("实验室详情").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);
        lab_id=getIntent().getStringExtra("lab_id");
        initView();
        handler.sendEmptyMessage(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the login screen reloads the lab and the favourite state, so both match
        // the new session.
        if (requestCode== Shopnc.REQUEST_LOGIN){
            refresh();
        }
    }

    private void refresh() {
        // Running onCreate again inflates the layout again, rebinds every view and adapter, and
        // posts message 0, which repeats both fetches.
        onCreate(null);
    }

    /**
     * Called only from message 1, after the fetch has filled lab and the lists. Sections with
     * nothing to show are hidden, and nothing here makes them visible again.
     */
    private void initData() {
        if(instruments.size()==0){
            ll_instruments.setVisibility(View.GONE);
        }
        if (experiments.size()==0){
            ll_experiments.setVisibility(View.GONE);
        }
        // Only an exact empty string hides the description; a null content leaves the section
        // shown.
        if("".equals(lab.getLabContent())){
            ll_lab_desc.setVisibility(View.GONE);
        }
        tv_lab_title.setText(lab.getLabName());
        tv_lab_desc.setText(lab.getLabContent());
        tv_lab_address.setText(lab.getLabAddress());
        String levelName=new String();
        // A missing level reads as "null". Codes other than "1" to "4" get the same label as "1".
        switch (String.valueOf(lab.getLabLevel())){
            case "1":
                levelName="普通实验室";
                break;
            case "2":
                levelName="校重点实验室";
                break;
            case "3":
                levelName="省部级重点实验室";
                break;
            case "4":
                levelName="国家级重点实验室";
                break;
            default:
                levelName="普通实验室";
                break;
        }
        tv_lab_level.setText(levelName);
        tv_lab_company.setText(lab.getDtName());
        tv_lab_header.setText(lab.getLabManager());
        // Position i indexes the experiments list directly; this matches the grid because the
        // adapter was built on that same list.
        gv_lab_experiments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(LabDetailActivity.this, ExperimentActivity.class);
                intent.putExtra("title",experiments.get(i).getExperimentalName());
                intent.putExtra("id",experiments.get(i).getExperimentalId());
                startActivity(intent);
            }
        });
        gv_lab_instruments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.putExtra("device_id",instruments.get(i).getInstrumentId());
                intent.setClass(LabDetailActivity.this,DeviceDetailActivity.class);
                // Started for a result with request code 2; onActivityResult acts only on the
                // login request code.
                startActivityForResult(intent,2);
            }
        });
    }

    private void getLabInfoData(){
        ResourceApi resourceApi= ServiceGenerator.createService(ResourceApi.class,"https://service.example/api");
        resourceApi.getLabInfo(lab_id, new Callback<LabInfoData>() {
            @Override
            public void success(LabInfoData labInfoData, Response response) {
                // Uses only the first lab in the reply; an empty list throws here, before message
                // 1 is ever sent.
                lab=labInfoData.getDatas().getLabInfo().get(0);
                // Items are appended, so each successful fetch adds to whatever the lists already
                // hold.
                experiments.addAll(lab.getExperiments());
                instruments.addAll(lab.getInstruments());
                imageUrls=lab.getGoodsImage();
                // The views are not touched here; message 1 fills them inside the handler.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void failure(RetrofitError error) {
                // Every failure of the lab fetch goes to the retry banner through message 401; the
                // favourite fetch is not reported there.
                handler.sendEmptyMessage(401);
            }
        });
    }


    private void initView() {
        ll_no_data=(LinearLayout)findViewById(R.id.ll_no_data);
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        ll_lab_desc = (LinearLayout) findViewById(R.id.ll_lab_desc);
        ll_experiments = (LinearLayout) findViewById(R.id.ll_experiments);
        ll_instruments=(LinearLayout)findViewById(R.id.ll_instruments);
        tv_lab_title = (TextView) findViewById(R.id.tv_lab_title);
        tv_lab_desc = (TextView) findViewById(R.id.tv_lab_desc);
        tv_lab_level = (TextView) findViewById(R.id.tv_lab_level);
        tv_lab_company = (TextView) findViewById(R.id.tv_lab_company);
        tv_lab_header = (TextView) findViewById(R.id.tv_lab_header);
        tv_lab_address = (TextView) findViewById(R.id.tv_lab_address);
        iv_lab_op_fav= (ImageView) findViewById(R.id.iv_lab_op_fav);
        mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        gv_lab_experiments = (GridView) findViewById(R.id.gv_lab_experiments);
        gv_lab_instruments= (GridView) findViewById(R.id.gv_lab_instruments);
        iv_lab_op_fav.setOnClickListener(this);
        sv_content=(ScrollView)findViewById(R.id.sv_content);
        // The adapters keep these list references; items added later appear once message 1 calls
        // notifyDataSetChanged.
        instrumentAdapter=new InstrumentAdapter(this,instruments);
        experimentAdapter=new ExperimentAdapter(this,experiments,false);
        gv_lab_instruments.setAdapter(instrumentAdapter);
        gv_lab_experiments.setAdapter(experimentAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left://返回
                finish();
                break;
            case R.id.iv_lab_op_fav:
                // The result of Shopnc.isHaveKey picks the branch: true shows the log-in prompt
                // and sends nothing, false calls favLab.
                if (Shopnc.isHaveKey(LabDetailActivity.this)) {
                    ToastUtils.showToast(this, "请登录后执行此操作", Toast.LENGTH_SHORT);
                }else{
                    favLab();
                }
                break;
            default:
                break;
        }
}
    /**
     * Asks the server whether the stored key's user has this lab as a favourite. A body of exactly
     * "1" means yes and anything else means no; the icon and isFav are both set to match. On
     * failure only a log line is written, and both stay unchanged.
     */
    private void getFavState(){
        //获取默认的结果
        ResourceApi resourceApi= ServiceGenerator.createService(ResourceApi.class,"https://service.example/api");
        resourceApi.getFavState(lab_id,FAV_TYPE, SharedPreferencesUtils.getParam(LabDetailActivity.this, "key", "test").toString(), new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                if (s.equals("1")){
                    iv_lab_op_fav.setImageResource(R.drawable.icon_fav_white);
                    isFav=true;
                }else{
                    iv_lab_op_fav.setImageResource(R.drawable.icon_nofav_white);
                    isFav=false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, error.toString());
            }


        });
    }
    /**
     * Chooses cancel or add from isFav, which holds the last server answer rather than reading the
     * icon.
     */
    private void favLab() {
        ResourceApi resourceApi= ServiceGenerator.createService(ResourceApi.class, "https://service.example/api");
        if (isFav){
            resourceApi.cancelFav(lab_id, FAV_TYPE, SharedPreferencesUtils.getParam(LabDetailActivity.this, "key", "test").toString(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    ToastUtils.showToast(LabDetailActivity.this,"取消收藏成功",Toast.LENGTH_SHORT);
                    iv_lab_op_fav.setImageResource(R.drawable.icon_nofav_white);
                    // Message 3 queues a fresh getFavState; the local icon and isFav change now,
                    // and the server's answer then overwrites them.
                    handler.sendEmptyMessage(3);
                    isFav=false;
                }
                @Override
                public void failure(RetrofitError error) {
                    ToastUtils.showToast(LabDetailActivity.this,"操作失败",Toast.LENGTH_SHORT);
                }
            });
        }else{
            resourceApi.fav(lab_id, FAV_TYPE, SharedPreferencesUtils.getParam(LabDetailActivity.this, "key", "test").toString(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    try {
                        // The reply is parsed again with org.json to read "code". A body without
                        // "code" throws JSONException, which is only printed, and the state is
                        // left as it was.
                        JSONObject jsonObject=new JSONObject(jsonElement.toString());
                        String code=jsonObject.getString("code");
                        // "200" means the favourite was added and "403" means the lab is the
                        // user's own. Any other code changes nothing and shows no toast.
                        if (code.equals("200")){
                            ToastUtils.showToast(LabDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT);
                            iv_lab_op_fav.setImageResource(R.drawable.icon_fav_white);
                            handler.sendEmptyMessage(3);
                            isFav=true;
                        }else if((code.equals("403"))){
                            ToastUtils.showToast(LabDetailActivity.this,"不能收藏自己发布的实验室",Toast.LENGTH_SHORT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.toString());
                    ToastUtils.showToast(LabDetailActivity.this,"操作失败",Toast.LENGTH_SHORT);
                }
            });
        }

    }
    /**
     * Dispatches on msg.what: 0 starts both fetches, 1 fills the views, 3 reads the favourite
     * state again, and 401 shows the retry banner; other codes are ignored. Messages are skipped
     * once the weak reference has been cleared; otherwise the cases act on the outer activity's
     * members.
     */
    private class MyHandler extends Handler{
        WeakReference<LabDetailActivity> weakReference;

        public MyHandler(LabDetailActivity activity) {
            weakReference = new WeakReference<LabDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LabDetailActivity activity=weakReference.get();
            if(activity!=null){
                switch (msg.what){
                    case 0://getLabData and getFavState
                        getLabInfoData();
                        getFavState();
                        break;
                    case 1://initdata and getslideData
                        initData();
                        // Hides the no-data banner that an earlier 401 may have shown.
                        ll_no_data.setVisibility(View.GONE);
                        mSlideShowView.setImageUris(imageUrls);
                        instrumentAdapter.notifyDataSetChanged();
                        experimentAdapter.notifyDataSetChanged();
                        // The grids are resized after the adapters are notified, so the measured
                        // heights include the new items; the scroll view is then moved back to the
                        // top.
                        SystemUtils.setGridViewHeightBasedOnChildren(gv_lab_instruments, 3);
                        SystemUtils.setGridViewHeightBasedOnChildren(gv_lab_experiments, 2);
                        sv_content.smoothScrollTo(0,0);
                        break;
                    case 3://getFavState
                        getFavState();
                        break;
                    case 401:
                        ll_no_data.setVisibility(View.VISIBLE);//设置消息提示
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the banner posts message 0, which repeats both fetches; the
                        // banner stays until a later message 1 hides it.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        break;
                }
            }
        }
    }
}
