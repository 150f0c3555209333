/*
 * Collects a new circle's name, description, tag, reason and category, then submits them as an
 * application for approval. Loading runs as a chain of handler messages. Message 0 starts the
 * category request, and its success stores the list and sends 2. Message 2 turns the list into
 * spinner labels plus a position-to-id map and sends 1, and message 1 fills the spinner. The
 * floating button checks connectivity and that all four text fields are filled. postData then maps
 * the selected position to a category id and posts the form with the stored key. A server code of
 * "403" shows the server's reason and keeps the form; any other answer closes the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.CircleApi;
import com.lorlazo.keyanzhushou.api.CreateCircle;
import com.lorlazo.keyanzhushou.bean.CircleClass;
import com.lorlazo.keyanzhushou.bean.CircleClasses;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 创建新圈子页面
 *
 */
public class CreateCircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Spinner spin_circle_cate;
    private EditText et_create_circle_name;
    private EditText et_create_circle_desc;
    private EditText et_create_circle_tag;
    private EditText et_create_circle_reason;
    private FloatingActionButton fab;

    /**
     * Built only once the categories arrive, and null until then.
     */
    ArrayAdapter<String> circleCateAdapter = null;
    /**
     * Spinner labels, where each index matches the same key in classId.
     */
    private String[] cates;
    /**
     * Starts at "0", but postData overwrites it before every request.
     */
    private String curCateId = "0";

    /**
     * Maps spinner position to category id and is filled by message 2. It stays null if the
     * categories never load.
     */
    private HashMap<Integer,String> classId;

    private ACache aCache;

    /**
     * Raw category list from the server, set in the network callback and read by message 2.
     */
    private List<CircleClass> circleClassesDatas;

    private final MyHandler handler = new MyHandler(this);

    /**
     * 弱引用，防止handler引起的内存泄露问题
     */
    private class  MyHandler extends Handler {

        /**
         * The handler reaches the activity only through this reference and checks it before
         * handling any message.
         */
        WeakReference<CreateCircleActivity> weakReference;

        public MyHandler(CreateCircleActivity activity){
            weakReference = new WeakReference<CreateCircleActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected are dropped.
            CreateCircleActivity activity = weakReference.get();
            if (activity != null){
                switch (msg.what){
                    // Starts the network request. Nothing is shown until its callback sends
                    // message 2.
                    case 0:
                        initClassData();
                        break;
                    case 1:
                        setSpinner();
                        break;
                    // Builds the labels and the id map in list order. For example, two classes, A
                    // with id "5" and B with id "7", give cates ["A","B"] and classId {0:"5",
                    // 1:"7"}, so spinner position 1 later posts "7". An empty list gives an empty
                    // spinner.
                    case 2:
                        classId = new HashMap<>();
                        cates = new String[circleClassesDatas.size()];
                        for (int i = 0;i<circleClassesDatas.size();i++){
                            String className = circleClassesDatas.get(i).getClassName();
                            String cateId = circleClassesDatas.get(i).getClassId();
                            classId.put(i,cateId);
                            cates[i] = className;
                        }
                        // The spinner is built only after both arrays are complete, through
                        // message 1.
                        handler.sendEmptyMessage(1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        new TitleBuilder(this).setTitleText("创建我的新圈子").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initView();
        aCache = ACache.get(this);

        // Starts the loading chain that ends with a filled spinner.
        handler.sendEmptyMessage(0);
    }


    private void initView(){
        spin_circle_cate = (Spinner) findViewById(R.id.spin_circle_cate);
        et_create_circle_name = (EditText)findViewById(R.id.et_create_circle_name);
        et_create_circle_desc = (EditText)findViewById(R.id.et_create_circle_desc);
        et_create_circle_tag = (EditText)findViewById(R.id.et_create_circle_tag);
        et_create_circle_reason = (EditText)findViewById(R.id.et_create_circle_reason);
        fab = (FloatingActionButton)findViewById(R.id.normal_plus);
        fab.setOnClickListener(this);

    }

    /**
     * Shows cates in the spinner, selects the first entry and registers this activity for
     * selection changes. The drop-down layout is set after the adapter is attached.
     */
    private void setSpinner() {
        circleCateAdapter = new ArrayAdapter<>(this, R.layout.my_spinner,
                cates);
        spin_circle_cate.setAdapter(circleCateAdapter);
        spin_circle_cate.setSelection(0, true);
        // 设置下拉项的布局
        circleCateAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_circle_cate.setOnItemSelectedListener(CreateCircleActivity.this);

    }

    /**
     * Only re-applies the selection with animation. The chosen id is not stored here; postData
     * reads the spinner position later.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        spin_circle_cate.setSelection(position, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * If the response carries no datas, the chain stops and the spinner stays empty. A network
     * failure shows a toast and also leaves the spinner empty.
     */
    private void initClassData(){
        CircleApi circleApi = ServiceGenerator.createService(CircleApi.class, "https://app.example/api");
        circleApi.getCircleClasses(new retrofit.Callback<CircleClasses>() {
            @Override
            public void success(CircleClasses circleClasses, Response response) {
                if (circleClasses.getDatas() != null){
                    circleClassesDatas = circleClasses.getDatas().getCircleClasses();
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(CreateCircleActivity.this,"网络链接有问题",Toast.LENGTH_SHORT);
            }
        });

    }


    private void postData(){
        // The spinner position is the key into classId. For example, position 1 gives
        // classId.get(1). If nothing is selected, the position is -1, no key matches, and
        // curCateId becomes null; it is null too when the categories never arrived.
        curCateId =  classId == null ? null : classId.get(spin_circle_cate.getSelectedItemPosition());

        // The key comes from shared preferences and defaults to "key". The four fields are sent as
        // typed, and curCateId may be null.
        CreateCircle createCircle = ServiceGenerator.createService(CreateCircle.class, "https://app.example/api");
        createCircle.CreateCircle(
                SharedPreferencesUtils.getParam(CreateCircleActivity.this, "key", "key").toString(),
                et_create_circle_name.getText().toString(),
                et_create_circle_desc.getText().toString(),
                et_create_circle_tag.getText().toString(),
                et_create_circle_reason.getText().toString(),
                curCateId,
                new retrofit.Callback<JsonElement>() {
                    // Success means a response body arrived, and its "code" decides the outcome.
                    // The body is read as a JSON object with a "code" string; on "403" it also
                    // needs a "datas" object with an "error" string.
                    @Override
                    public void success(JsonElement jsonElement, Response response) {
                        // A refused request says why and keeps the form.
                        if ("403".equals(jsonElement.getAsJsonObject().get("code").getAsString())) {
                            ToastUtils.showToast(CreateCircleActivity.this,"申请创建圈子失败,原因是" + jsonElement.getAsJsonObject()
                                    .getAsJsonObject("datas").get("error").getAsString(),Toast.LENGTH_SHORT);
                            return;
                        }
                        // Any code other than "403" counts as accepted: a toast asks the user to
                        // wait for review and the screen closes.
                        ToastUtils.showToast(CreateCircleActivity.this,"申请创建圈子成功，请等待管理员审核",Toast.LENGTH_SHORT);
                        finish();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a transport or HTTP failure the error is shown and logged, and the
                        // form stays open for another try.
                        ToastUtils.showToast(CreateCircleActivity.this,"申请创建圈子失败",Toast.LENGTH_SHORT);
                        Log.e("sfdf",error.toString());
                    }
                }
        );
    }

    /**
     * Checks network availability first, then the four fields in order: name, description, tag,
     * reason. Only the first empty field is reported, and postData runs only when all four are
     * non-empty. Text made only of spaces counts as filled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.normal_plus:
                if (!NetUtils.isNetworkAvalible(this)){
                    ToastUtils.showToast(this,"当前网络不可用",Toast.LENGTH_SHORT);
                }
                else {
                    if (et_create_circle_name.getText().toString().equals("")){
                        ToastUtils.showToast(this,"请填写圈子名称",Toast.LENGTH_SHORT);
                    }
                    else if (et_create_circle_desc.getText().toString().equals("")){
                        ToastUtils.showToast(this,"请填写圈子简介",Toast.LENGTH_SHORT);
                    }
                    else if (et_create_circle_tag.getText().toString().equals("")){
                        ToastUtils.showToast(this,"请填写圈子标签",Toast.LENGTH_SHORT);
                    }
                    else if (et_create_circle_reason.getText().toString().equals("")){
                        ToastUtils.showToast(this,"请填写申请理由",Toast.LENGTH_SHORT);
                    }
                    else {
                        postData();
                    }
                }
                break;
        }
    }

    /**
     * Returns false with a toast at the first empty field among name, description and reason, and
     * true otherwise. Unlike onClick, it does not check the tag.
     */
    private boolean checkPost(){
        if (et_create_circle_name.getText().toString().equals("")){
            ToastUtils.showToast(this,"请填写圈子名称",Toast.LENGTH_SHORT);
            return false;
        }
        else if (et_create_circle_desc.getText().toString().equals("")){
            ToastUtils.showToast(this,"请填写圈子描述",Toast.LENGTH_SHORT);
            return false;
        }
        else if (et_create_circle_reason.getText().toString().equals("")){
            ToastUtils.showToast(this,"请填写申请原因",Toast.LENGTH_SHORT);
            return false;
        }
        else {
            return true;
        }
    }
}
