/*
 * Lists the user's work-log tasks page by page and fetches them again each time the screen comes
 * to the front. onResume resets to page 1 and calls load, which also covers the first showing, so
 * onCreate only builds the views. load clears tasks on page 1 and appends on later pages, and
 * FootUpdate calls loadMore for the next page. A tapped row passes its Task to TaskDetailActivity,
 * the add button opens AddTaskActivity, and returning from either reloads page 1.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.GetTaskList;
import com.lorlazo.keyanzhushou.bean.Task;
import com.lorlazo.keyanzhushou.bean.TaskList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The work log: the user's tasks by page; a row opens TaskDetailActivity, the button AddTaskActivity.
 * Reloads from the first page whenever it comes back to the front.
 */
public class TaskListActivity extends BaseActivity implements FootUpdate.LoadMore {

    /**
     * Shared by the adapter, the row click handler and load; only the success callback in load
     * changes it.
     */
    private final List<Task> tasks = new ArrayList<>();
    /**
     * Built when the activity object is constructed and attached to the list by init in onCreate.
     */
    private final FootUpdate footUpdate = new FootUpdate(this);
    private BaseAdapter adapter;
    private int curpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        new TitleBuilder(this).setTitleText("工作日志").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ListView lv_task = (ListView) findViewById(R.id.lv_task);
        footUpdate.init(lv_task, getLayoutInflater(), this);
        // tv_no_data is shown in place of the list while the adapter has no rows.
        lv_task.setEmptyView(findViewById(R.id.tv_no_data));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tasks.size();
            }

            @Override
            public Object getItem(int i) {
                return tasks.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.item_task, parent, false);
                }
                // Task state "3" reads 已完成; every other value, including null, reads 进行中.
                Task task = tasks.get(i);
                ((TextView) view.findViewById(R.id.tv_task_title)).setText(task.getTaskTitle());
                ((TextView) view.findViewById(R.id.tv_task_time)).setText(DateUtils.TimeStamp2Date(task.getTaskPublishTime()));
                ((TextView) view.findViewById(R.id.tv_task_state)).setText("3".equals(task.getTaskState()) ? "已完成" : "进行中");
                return view;
            }
        };
        lv_task.setAdapter(adapter);
        lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped Task object itself goes into the intent as the "task" extra.
                startActivity(new Intent(TaskListActivity.this, TaskDetailActivity.class).putExtra("task", tasks.get(position)));
            }
        });
        findViewById(R.id.bt_add_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TaskListActivity.this, AddTaskActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Going back to page 1 makes load replace the list, so tasks added or changed in other
        // screens appear on return.
        curpage = 1;
        load();
    }

    @Override
    public void loadMore() {
        curpage++;
        load();
    }

    private void load() {
        // The key is read again on each load, with "test" used when none is stored.
        String key = (String) SharedPreferencesUtils.getParam(this, "key", "test");
        ServiceGenerator.createService(GetTaskList.class, "https://research.example/api")
                .GetTaskList("", "", key, "10", String.valueOf(curpage), new Callback<TaskList>() {
                    @Override
                    public void success(TaskList taskList, Response response) {
                        // The page-1 check runs when the response arrives, so it uses curpage as
                        // it is at that moment.
                        if (curpage == 1) {
                            tasks.clear();
                        }
                        tasks.addAll(taskList.getDatas().getTasks());
                        // Boolean.TRUE.equals treats a missing hasmore as false, so the footer is
                        // then dismissed.
                        if (Boolean.TRUE.equals(taskList.getHasmore())) {
                            footUpdate.showFail();
                        } else {
                            footUpdate.dismiss();
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtils.showToast(TaskListActivity.this, "网络请求超时", Toast.LENGTH_SHORT);
                        // Only a failed later page is undone, so the next loadMore asks for it
                        // again; a failed page 1 keeps the old rows and shows only the toast.
                        if (curpage > 1) {
                            curpage--;
                            footUpdate.showError();
                        }
                    }
                });
    }
}
