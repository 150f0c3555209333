/*
 * Collects a join reason and a speciality for the circle whose id comes in the "c_id" intent
 * extra. When the floating button is pressed, it sends them, together with the stored login key,
 * through the JoinCircle service. initView must run before any click, because it wires the button
 * and the title-bar listener and reads c_id; initData does nothing. Empty fields are refused
 * locally and no request is sent. Otherwise the callback reports the server's answer by toast and
 * closes the screen only when the request is accepted.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.JoinCircle;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JoinCircleActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_join_reason;
    private EditText et_join_speciality;
    private FloatingActionButton fab_normal_plus;
    /**
     * Circle id read once in initView from the launching intent; it is null if the extra is
     * absent, and it is sent unchanged.
     */
    private String c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_circle);
        initView();
        initData();
    }
    private void initView() {
        et_join_reason =(EditText)findViewById(R.id.et_join_reason);
        et_join_speciality=(EditText)findViewById(R.id.et_join_speciality);
        fab_normal_plus =(FloatingActionButton)findViewById(R.id.normal_plus);
        fab_normal_plus.setOnClickListener(this);
        c_id=getIntent().getStringExtra("c_id");
        // The activity is registered as the left-icon listener, so the back arrow reaches onClick
        // under R.id.titlebar_iv_left.
        new TitleBuilder(this).setTitleText("申请加入圈子").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);

    }
    private void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.normal_plus:
                // Each field must differ from the empty string; text is not trimmed, so a field
                // holding only spaces passes this check.
                if(!et_join_reason.getText().toString().equals("")&&!et_join_speciality.getText().toString().equals("")){
                    // A new service proxy is built on every submit; nothing is kept between taps.
                    JoinCircle joinCircle=ServiceGenerator.createService(JoinCircle.class,"https://service.example/api");
                    // Argument order is reason, circle id, speciality, then the stored "key" value
                    // read with "test" given as its default.
                    joinCircle.joinCircle(et_join_reason.getText().toString(), c_id,et_join_speciality.getText().toString(), SharedPreferencesUtils.getParam(this, "key", "test").toString(), new Callback<JsonElement>() {
                        @Override
                        public void success(JsonElement jsonElement, Response response) {
                            // This throws if the body is not a JSON object, so the toast and
                            // finish run only for object replies. A refused apply says why.
                            if ("403".equals(jsonElement.getAsJsonObject().get("code").getAsString())) {
                                ToastUtils.showToast(JoinCircleActivity.this, "申请失败,原因是" + jsonElement.getAsJsonObject()
                                        .getAsJsonObject("datas").get("error").getAsString(), Toast.LENGTH_SHORT);
                                return;
                            }
                            ToastUtils.showToast(JoinCircleActivity.this, "申请成功,等待管理员审核.", Toast.LENGTH_SHORT);
                            // The screen closes only after an accepted request, once the toast has
                            // been shown.
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Any transport or conversion failure ends here; the form keeps its
                            // text, so the user can tap again.
                            ToastUtils.showToast(JoinCircleActivity.this, "网络链接有问题", Toast.LENGTH_SHORT);
                        }
                    });
                }else{
                    ToastUtils.showToast(JoinCircleActivity.this,"不能为空", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.titlebar_iv_left://返回
                finish();
                break;

            default:
                break;
        }

    }
}
