package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.ui.activity.AddTaskActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.TaskDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.TaskListActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

    static Backend backend;

    /** A fresh backend, and demo logged in through its login route with the key it issued. */
    @Before
    public void start() throws Exception {
        backend = new Backend();
        String s = new String(new URL(System.getProperty("app.api.base")
                + "/api/index.php?act=login&username=demo&password=123456").openStream().readAllBytes(), StandardCharsets.UTF_8);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "key",
                new JsonParser().parse(s).getAsJsonObject().getAsJsonObject("datas").get("key").getAsString());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "uid", "1");
    }

    @After
    public void stop() {
        backend.close();
    }

    /** Opens the main menu's entry with this text and returns the screen it starts. */
    private static <T extends Activity> T menu(String entry, Class<T> cls) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.titlebar_iv_left).performClick();
        ListView menu = ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.select_dialog_listview);
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i))) shadowOf(menu).performItemClick(i);
        }
        return Support.next(main, cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Work log: list, add, open, edit, finish. */
    @Test
    public void workLog() {
        TaskListActivity list = menu("工作日志", TaskListActivity.class);
        ListView lv = list.findViewById(R.id.lv_task);
        Support.idleUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("预约核磁共振", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());

        list.findViewById(R.id.bt_add_task).performClick();
        AddTaskActivity add = Support.next(list, AddTaskActivity.class);
        ((EditText) add.findViewById(R.id.et_task_title)).setText("写周报");
        ((EditText) add.findViewById(R.id.et_task_content)).setText("本周实验小结");
        add.findViewById(R.id.bt_save).performClick();
        Support.toast("保存成功");
        assertTrue(add.isFinishing());
        ActivityController<TaskListActivity> c = Robolectric.buildActivity(TaskListActivity.class).setup();
        ListView lv2 = c.get().findViewById(R.id.lv_task);
        Support.idleUntil(() -> lv2.getAdapter().getCount() == 4);

        shadowOf(lv2).performItemClick(0);
        TaskDetailActivity detail = Support.next(c.get(), TaskDetailActivity.class);
        assertEquals("写周报", text(detail, R.id.et_title));
        assertEquals("本周实验小结", text(detail, R.id.et_content));

        detail.findViewById(R.id.fab_edit).performClick();
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddTaskActivity edit = Support.next(detail, AddTaskActivity.class);
        assertEquals("写周报", text(edit, R.id.et_task_title));
        ((EditText) edit.findViewById(R.id.et_task_title)).setText("写月报");
        edit.findViewById(R.id.bt_save).performClick();
        Support.idleUntil(edit::isFinishing);
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("写月报", text(detail, R.id.et_title));
        assertEquals("写月报", backend.find("tasks", "task_id", "4").get("task_title").getAsString());

        detail.findViewById(R.id.fab_finish).performClick();
        Support.toast("已完成");
        assertTrue(detail.isFinishing());
        assertEquals("3", backend.find("tasks", "task_id", "4").get("task_state").getAsString());
    }
}
