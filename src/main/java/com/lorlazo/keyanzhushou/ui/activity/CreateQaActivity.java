/*
 * Posts a question with a title and content. The circle id and type come from the starting intent,
 * and the user key comes from the preferences. A reply whose code is 403 shows the server's error
 * text and keeps the screen open. Any other reply counts as success: the screen sets result code
 * 1012 and finishes. Network failures only show a toast.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.QaApi;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks a question (extras "QaCircleId" int, "QaType"); on success the result is 1012.
 */
public class CreateQaActivity extends BaseActivity {

    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_qa);
        new TitleBuilder(this).setTitleText("提问").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        etTitle = (EditText) findViewById(R.id.et_qa_title);
        etContent = (EditText) findViewById(R.id.et_qa_content);
        findViewById(R.id.normal_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Both fields are trimmed, so a title or content of only spaces is rejected as empty.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (title.isEmpty()) {
            ToastUtils.showToast(this, "请填写问题标题", Toast.LENGTH_SHORT);
            return;
        }
        if (content.isEmpty()) {
            ToastUtils.showToast(this, "请填写问题内容", Toast.LENGTH_SHORT);
            return;
        }
        // The key falls back to "test", which Shopnc.isHaveKey treats as logged out. A missing
        // QaCircleId is sent as "0", and a missing QaType goes as null. The two trailing "0"
        // arguments are fixed on every call.
        ServiceGenerator.createService(QaApi.class, "https://qa-service.example/api").createQuestion(
                SharedPreferencesUtils.getParam(this, "key", "test").toString(),
                String.valueOf(getIntent().getIntExtra("QaCircleId", 0)), getIntent().getStringExtra("QaType"),
                title, content, "0", "0", new Callback<JsonElement>() {
                    @Override
                    public void success(JsonElement element, Response response) {
                        JsonObject result = element.getAsJsonObject();
                        // The code is compared as text, so a numeric 403 and a string "403" both
                        // match. The error message is read from datas.error.
                        if ("403".equals(result.get("code").getAsString())) {
                            ToastUtils.showToast(CreateQaActivity.this, "提交失败,原因是"
                                    + result.getAsJsonObject("datas").get("error").getAsString(), Toast.LENGTH_SHORT);
                            return;
                        }
                        ToastUtils.showToast(CreateQaActivity.this, "提问成功", Toast.LENGTH_SHORT);
                        // The caller must look for result code 1012 here, not RESULT_OK.
                        setResult(1012);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Every RetrofitError, whether a timeout or not, shows the same timeout
                        // message, and the typed text is kept so the user can retry.
                        ToastUtils.showToast(CreateQaActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                });
    }
}
