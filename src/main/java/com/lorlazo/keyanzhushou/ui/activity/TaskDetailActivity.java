/*
 * Shows one task passed in through the "task" intent extra: its title, content and publish time,
 * plus two buttons. The edit button opens AddTaskActivity for a result, and onActivityResult
 * copies the returned fields into both the views and the same Task object, so a later edit starts
 * from the changed values. The finish button's icon and action depend on the task state string.
 * For state "1" it calls the FinishTask service and closes the screen on success; for "3" it only
 * shows a toast. onCreate's call order matters: views and buttons are looked up before initData
 * and initTaskStatus write to them.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.FinishTask;
import com.lorlazo.keyanzhushou.bean.Task;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "TaskDetailActivity";
    private TextView et_title;
    private TextView et_content;
    private TextView tv_task_date;
    private FloatingActionButton fab_finish;
    private FloatingActionButton fab_edit;
    /**
     * Set once in onCreate from the intent and changed by onActivityResult; every handler here
     * reads it, so the "task" extra must be present.
     */
    private Task task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        TitleBuilder titleBuilder = new TitleBuilder(this);
        titleBuilder.setTitleText("日志详情").setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(this);
        task = (Task) getIntent().getSerializableExtra("task");
        initView();
        initFab();
        initData();
        initTaskStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no intent comes back, the displayed values and the Task stay as they were.
        if (data != null) {
            et_title.setText(data.getStringExtra("task_title"));
            et_content.setText(data.getStringExtra("task_content"));
            tv_task_date.setText(data.getStringExtra("task_publish_add_time"));
            task.setTaskTitle(data.getStringExtra("task_title"));
            task.setTaskContent(data.getStringExtra("task_content"));
            // The returned string is in the same pattern initData writes, and DateUtils turns it
            // back into the stored publish-time string.
            task.setTaskPublishTime(DateUtils.date2TimeStamp(data.getStringExtra("task_publish_add_time"), "yyyy-MM-dd HH:mm:ss"));

        }
    }

    /**
     * Only state "3" gets the finished icon. "1" and every other value, including unknown ones,
     * get the to-finish icon.
     */
    private void initTaskStatus() {
        if (task.getTaskState().equals("1")) {
            fab_finish.setImageResource(R.drawable.icon_task_to_finished);
        } else if (task.getTaskState().equals("3")) {
            fab_finish.setImageResource(R.drawable.icon_task_finished);
        } else {
            fab_finish.setImageResource(R.drawable.icon_task_to_finished);
        }
    }

    private void initView() {
        et_title = (TextView) findViewById(R.id.et_title);
        et_content = (TextView) findViewById(R.id.et_content);
        tv_task_date = (TextView) findViewById(R.id.tv_task_date);
    }

    private void initData() {
        et_title.setText(task.getTaskTitle());
        et_content.setText(task.getTaskContent());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The publish time is parsed as seconds and multiplied by 1000 because Date takes
        // milliseconds; for example "1500000000" becomes 1500000000000 ms before formatting. A
        // non-numeric value makes parseLong throw.
        String date = sdf.format(new Date(Long.parseLong(task.getTaskPublishTime()) * 1000));

        tv_task_date.setText(date);
    }

    private void initFab() {
        fab_finish = (FloatingActionButton) findViewById(R.id.fab_finish);
        fab_edit = (FloatingActionButton) findViewById(R.id.fab_edit);
        fab_finish.setOnClickListener(this);
        fab_edit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_edit:
                // 编辑
                if (NetUtils.isNetworkAvalible(this)) {
                    Intent intent =new Intent();
                    intent.putExtra("task_edit", task);
                    intent.setClass(TaskDetailActivity.this,AddTaskActivity.class);
                    // Request code 2. The result arrives in onActivityResult, which ignores the
                    // request and result codes and only checks for data.
                    this.startActivityForResult(intent,2);
                } else {
                    ToastUtils.showToast(this, "当前网络不可用", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.fab_finish:
                // 完成
                if (task.getTaskState().equals("1")) {

                    FinishTask finish = ServiceGenerator.
                            createService(FinishTask.class, "https://research.example/api");
                    // The saved "key" preference is sent with the task id; if it was never stored,
                    // the default string "key" is sent.
                    String key = (String) SharedPreferencesUtils.getParam(this, "key", "key");
                    finish.finishTask(key, task.getTaskId(), new Callback<JsonElement>() {
                        @Override
                        public void success(JsonElement jsonElement, Response response) {
                            Toast.makeText(TaskDetailActivity.this, "已完成", Toast.LENGTH_SHORT).show();
                            // Closes this screen only after the server answered successfully; a
                            // failure just logs and leaves the screen open.
                            finish();
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Log.e(TAG, retrofitError.toString());
                        }
                    });

                } else if (task.getTaskState().equals("3")) {
                    Toast.makeText(this, "已完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }
}
