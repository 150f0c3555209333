package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ListView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new Backend();
    }

    @AfterClass
    public static void stop() {
        backend.close();
    }

    /** Login from the main screen's menu: the right password stores the key and closes the screen. */
    @Test
    public void logInFromMainMenu() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.titlebar_iv_left).performClick();
        ListView menu = ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.select_dialog_listview);
        shadowOf(menu).performItemClick(0);
        LoginActivity login = Support.next(main, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Support.toast("登录成功");
        assertTrue(login.isFinishing());
        assertEquals("1", SharedPreferencesUtils.getParam(login, "uid", ""));
        assertEquals("im-token-demo", SharedPreferencesUtils.getParam(login, "imToken", ""));
        assertEquals(backend.find("users", "member_name", "demo").get("key").getAsString(),
                SharedPreferencesUtils.getParam(login, "key", ""));
    }
}
