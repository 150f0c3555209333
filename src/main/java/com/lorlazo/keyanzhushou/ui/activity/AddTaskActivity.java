/*
 * One screen either creates a work log task or edits one. With no "task_edit" extra, the fields
 * start empty, the time is now, and save() calls AddTask with tag "1". With that extra, the fields
 * are prefilled from the task, and save() calls EditTask with the task's own tag and id. On a code
 * 200 reply an edit, like a new task, returns the typed title, content and time text, then closes.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.AddTask;
import com.lorlazo.keyanzhushou.api.EditTask;
import com.lorlazo.keyanzhushou.bean.Task;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A new work-log task (AddTask), or with the "task_edit" extra an edit of that task (EditTask);
 * an edit returns task_title, task_content and task_publish_add_time to TaskDetailActivity.
 */
public class AddTaskActivity extends BaseActivity {

    /**
     * One pattern both shows the time and turns the typed time back into a timestamp, so the field
     * and the parser must agree.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private EditText et_task_title;
    private EditText et_task_content;
    private EditText et_task_time;
    private Task task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // A null extra means a new task; this choice sets the title bar and which API save()
        // calls.
        task = (Task) getIntent().getSerializableExtra("task_edit");
        new TitleBuilder(this).setTitleText(task == null ? "新建日志" : "编辑日志")
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_task_title = (EditText) findViewById(R.id.et_task_title);
        et_task_content = (EditText) findViewById(R.id.et_task_content);
        et_task_time = (EditText) findViewById(R.id.et_task_time);
        // The time field defaults to now unless an existing task overrides it.
        long time = System.currentTimeMillis();
        if (task != null) {
            et_task_title.setText(task.getTaskTitle());
            et_task_content.setText(task.getTaskContent());
            // The stored publish time is in seconds, so "1500000000" becomes 1500000000000 ms
            // before formatting; a non-numeric value throws here.
            time = Long.parseLong(task.getTaskPublishTime()) * 1000;
        }
        et_task_time.setText(new SimpleDateFormat(FORMAT).format(new Date(time)));
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        final String title = et_task_title.getText().toString();
        final String content = et_task_content.getText().toString();
        final String time = et_task_time.getText().toString();
        // An empty stamp is taken below as a time that does not fit FORMAT, and so as invalid
        // input.
        String stamp = DateUtils.date2TimeStamp(time, FORMAT);
        // Content may be empty; only the title and a usable time are required.
        if (title.isEmpty() || stamp.isEmpty()) {
            ToastUtils.showToast(this, "请填写标题和时间(" + FORMAT + ")", Toast.LENGTH_SHORT);
            return;
        }
        // The fallback "key" is one of the values Shopnc.isHaveKey treats as no key.
        String key = (String) SharedPreferencesUtils.getParam(this, "key", "key");
        Callback<JsonElement> cb = new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                // Any code other than 200 in the reply is reported as a failed save, and the
                // screen stays open.
                if (jsonElement.getAsJsonObject().get("code").getAsInt() != 200) {
                    ToastUtils.showToast(AddTaskActivity.this, "保存失败", Toast.LENGTH_SHORT);
                    return;
                }
                ToastUtils.showToast(AddTaskActivity.this, "保存成功", Toast.LENGTH_SHORT);
                // The result carries the typed time text in FORMAT, not the seconds stamp that was
                // sent to the server.
                setResult(RESULT_OK, new Intent().putExtra("task_title", title).putExtra("task_content", content)
                        .putExtra("task_publish_add_time", time));
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtils.showToast(AddTaskActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
            }
        };
        // New tasks always send tag "1". Edits resend the task's existing tag and id with the new
        // title, content and stamp.
        if (task == null) {
            ServiceGenerator.createService(AddTask.class, "https://research.example/api")
                    .AddTask(key, title, content, "1", stamp, cb);
        } else {
            ServiceGenerator.createService(EditTask.class, "https://research.example/api")
                    .EditTask(key, title, content, task.getTaskTag(), stamp, task.getTaskId(), cb);
        }
    }
}
