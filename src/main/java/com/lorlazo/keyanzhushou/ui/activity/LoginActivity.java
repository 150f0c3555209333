/*
 * Logs a user in with a username and password. On success it stores the returned key, username,
 * uid and IM token in shared preferences and starts user-info, messaging and push setup through
 * Shopnc. A login tap checks both fields, shows a progress dialog, disables the button and posts
 * CODE_LOGIN to MyHandler 3000 ms later. The handler then calls login, whose callback dismisses
 * the dialog and posts a success, fail or error code back to the handler. Fail and error enable
 * the button again, while success shows a toast and closes the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.Common;
import com.lorlazo.keyanzhushou.bean.LoginBack;
import com.lorlazo.keyanzhushou.bean.LoginBackData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private Context context;

    private String TAG = "LoginActivity";

    private ProgressDialog progressDialog;

    private Button tv_register;
    private Button btn_login;

    private EditText et_username, et_password;

    /**
     * Read from the "type" extra, with 0 when it is absent; it is checked only when login
     * succeeds.
     */
    private int type;

    /**
     * Message codes shared by login's callback and MyHandler: the delayed start, a server-side
     * failure, success, and a request error.
     */
    private static final int CODE_LOGIN = 0;
    private static final int CODE_LOGIN_FAIL = 1;
    private static final int CODE_LOGIN_SUCCESS = 2;
    private static final int CODE_LOGIN_ERROR = 3;

    private MyHandler handler=new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        findViewsById();
        initView();
    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);

        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toasts name only the first empty field. The check below repeats the test, so
                // a request starts only when both fields are filled.
                if (et_username.getText().toString().equals("")) {
                    ToastUtils.showToast(context, "输入用户名", Toast.LENGTH_SHORT);
                } else if (et_password.getText().toString().equals("")) {
                    ToastUtils.showToast(context, "输入密码", Toast.LENGTH_SHORT);
                }

                if (!et_password.getText().toString().equals("") && !et_username.getText().toString().equals("")) {
                    progressDialog.setMessage("登录中");
                    progressDialog.show();
                    // Stays disabled until the handler gets a fail or error code, so no further
                    // login can be queued while one is pending.
                    btn_login.setEnabled(false);
                    // Login starts after a fixed 3000 ms delay; the field values are read when the
                    // message is handled, not at the moment of the tap.
                    handler.sendEmptyMessageDelayed(CODE_LOGIN, 3000);
                }
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, RegisterStepOneActivity.class);
                startActivity(intent);
            }
        });
    }

    private void findViewsById() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_register = (Button) findViewById(R.id.tv_register);
        btn_login = (Button) findViewById(R.id.btn_login);
    }

    /**
     * Back finishes the screen directly and still passes the key event on to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void login(String username,String password,String client_type) {
        Common common= ServiceGenerator.createService(Common.class, "https://service.example/api");
        common.login(username, password, client_type, new Callback<LoginBackData>() {
            @Override
            public void success(LoginBackData loginBackData, Response response) {
                LoginBack loginBack=loginBackData.getDatas();
                // Only code 200 counts as success; datas is read before this check. The key stored
                // here is the value other screens later send as their "key" parameter.
                if (loginBackData.getCode() == 200) {
                    SharedPreferencesUtils.setParam(context, "key",loginBack.getKey());
                    SharedPreferencesUtils.setParam(context, "username",loginBack.getUsername());
                    SharedPreferencesUtils.setParam(context, "uid",loginBack.getUid());
                    SharedPreferencesUtils.setParam(context, "imToken", loginBack.getImToken());
                    // Push tags for this device, fixed to the single tag "student".
                    Set<String> tags = new HashSet<String>();
                    tags.add("student");
                    //通过UID获取用户信息，并设置消息通知
                    Shopnc.getUserInfo(context, loginBack.getUid());
                    // Connects the messaging client with the IM token that was just stored.
                    Shopnc.connectRongCloud(loginBack.getImToken());
                    Shopnc.setJPush(context, loginBack.getUid(), tags);
                    // The result code is queued for the handler before the progress dialog is
                    // dismissed below.
                    handler.sendEmptyMessage(CODE_LOGIN_SUCCESS);
                } else {
                    handler.sendEmptyMessage(CODE_LOGIN_FAIL);
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failure, reported as a request error, kept apart from the
                // server rejecting the credentials.
                handler.sendEmptyMessage(CODE_LOGIN_ERROR);
                progressDialog.dismiss();
            }
        });

    }
    /**
     * Ignores messages once the weak reference is cleared; otherwise each code acts on the outer
     * activity's views and fields.
     */
    private class MyHandler extends Handler{
        WeakReference<LoginActivity> weakReference;
        public MyHandler(LoginActivity loginActivity) {
            weakReference = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity loginActivity=weakReference.get();
            if(loginActivity!=null){
                switch (msg.what){
                    case CODE_LOGIN:
                        // Reads both fields now, after the delay, and sends "android" as the
                        // client type.
                        login(et_username.getText().toString(),et_password.getText().toString(),"android");
                        break;
                    case CODE_LOGIN_FAIL:
                        btn_login.setEnabled(true);
                        ToastUtils.showToast(context, "登录失败,请重试", Toast.LENGTH_SHORT);
                        break;
                    // The login button is not enabled again here, because the screen closes in
                    // either branch below.
                    case CODE_LOGIN_SUCCESS:
                        ToastUtils.showToast(context, "登录成功", Toast.LENGTH_SHORT);
                        if (type == 2) {
                            finish();
                        } else {
                            finish();
                        }
                        break;
                    case CODE_LOGIN_ERROR:
                        btn_login.setEnabled(true);
                        ToastUtils.showToast(context, "请求失败", Toast.LENGTH_SHORT);
                        break;
                }
            }
        }
    }
}
