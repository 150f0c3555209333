/*
 * Lets the user write feedback and posts it to the member feedback endpoint through Volley. The
 * QaType intent extra decides whether the box starts with a hint for general feedback or with a
 * prefilled note about a keyWord search that found nothing, and the same type is sent as mb_type.
 * Tapping the floating button submits the text with the stored key; a 403 reply shows the server's
 * error, and anything else confirms and closes the page.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.network.adapter.NormalPostRequest;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedbackActivity";
    private EditText et_content;
    private String circleId;
    private String qaType;
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        new TitleBuilder(this)
                .setTitleText("意见反馈")
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
        circleId = String.valueOf(getIntent().getIntExtra("QaCircleId", 1));
        // QaType has to be in the intent, because initView calls equals on it and a null value
        // would throw.
        qaType = getIntent().getStringExtra("QaType");
        keyWord = getIntent().getStringExtra("keyWord");
        initView();
        initFab();
        initData();
    }

    private void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        // Only "0" counts as general feedback and gets just a hint; any other type fills in real
        // text, which is submitted unless the user edits it.
        if (qaType.equals("0")) {
            et_content.setHint("请在这里写下您对我们的宝贵意见或建议");
        } else {
            et_content.setText("没有找到“" + keyWord + "”，我要向客服妹子反馈～");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }

    private void initData() {
    }

    private void initFab() {
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.normal_plus);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, et_content.getText().toString());
                // The key falls back to "test" when none is stored; the text is sent as typed,
                // even when it is empty.
                submitFeedback(FeedbackActivity.this, et_content.getText().toString(), (String) SharedPreferencesUtils.getParam(FeedbackActivity.this, "key", "test"));
            }
        });
    }

    /**
     * A new request queue is created for each submission, and the three form fields go in a map
     * that NormalPostRequest posts.
     */
    public void submitFeedback(final Context context, String feedback, String key) {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("feedback", feedback);
        map.put("key", key);
        map.put("mb_type", qaType);
        Request<JSONObject> request = new NormalPostRequest("https://app-backend.example/api/index.php?act=member_feedback&op=feedback_add",
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Only code "403" is treated as a failure; every other code, not just
                            // "200", shows success and finishes the activity. If code or the error
                            // field is missing, the JSONException is printed and no message is
                            // shown, but the response is still logged.
                            if (jsonObject.getString("code").equals("403")) {
                                String error = jsonObject.getJSONObject("datas").getString("error");
                                ToastUtils.showToast(context, "提交失败,原因是" + error, Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(context, "您的反馈意见已成功提交", Toast.LENGTH_SHORT);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.w(TAG, "response -> " + jsonObject.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.getMessage(), volleyError);
            }
        }, map);
        requestQueue.add(request);
    }
}
