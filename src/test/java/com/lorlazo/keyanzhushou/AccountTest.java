/*
 * Robolectric tests that drive the account screens end to end against a local Backend: splash ads,
 * login, two-step registration and the settings tab. A Backend is created before each test and
 * closed after it. Static helpers type into fields, pick list items or press buttons in the newest
 * dialog, then let queued work run through Support, whose next and toast helpers are given the
 * expected activity class and toast text. Assertions read the stored preferences, the push alias
 * and Backend's rows to confirm what each action did.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.AboutActivity;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.RegisterStepOneActivity;
import com.lorlazo.keyanzhushou.ui.activity.RegisterStepTwoActivity;
import com.lorlazo.keyanzhushou.ui.activity.SplashActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    static Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
    }

    @After
    public void stop() {
        backend.close();
    }

    static void clickItem(int position) {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_listview);
        // performItemClick fires the dialog list's item listener as a tap would, with positions
        // counted from 0, and idling then runs whatever the click queued.
        shadowOf(items).performItemClick(position);
        Support.idle();
    }

    static void clickButton(int which) {
        // Handles both the framework AlertDialog and the support-library one, so it works
        // whichever kind a screen shows; which is a DialogInterface.BUTTON_* constant.
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        Support.idle();
    }

    static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The main screen with its 设置 tab clicked. */
    static MainTabActivity settingsTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        // Tabs are found by their label, so a change in tab order does not break the lookup; each
        // child of main_tabs must be a TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("设置".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        Support.idle();
        return main;
    }

    /**
     * Returns the login screen after the click so callers can check whether it finished; toast is
     * the message expected.
     */
    static LoginActivity logIn(String user, String password, String toast) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Support.toast(toast);
        return login;
    }

    /** The main screen caches the splash ads; the next start shows one of them, then the main screen. */
    @Test
    public void startShowsCachedAdThenMainScreen() throws Exception {
        MainTabActivity main = settingsTab();
        assertEquals("设置", ((TextView) main.findViewById(R.id.titlebar_tv)).getText().toString());
        assertNotNull(main.findViewById(R.id.loginOut));
        ACache cache = ACache.get(main);
        // The cache fills asynchronously, so the test waits until the key appears.
        Support.idleUntil(() -> cache.getAsObject("splash_adv") != null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // curAdv is private, so reflection reads which ad the splash chose; it must equal the
        // first adv row's picture.
        Field curAdv = SplashActivity.class.getDeclaredField("curAdv");
        curAdv.setAccessible(true);
        assertEquals(backend.rows("advs").get(0).get("adv_pic").getAsString(), curAdv.get(splash));
        ImageView ad = splash.findViewById(R.id.iv_splash);
        // Waits for the image loader to set a drawable before moving on.
        Support.idleUntil(() -> ad.getDrawable() != null);
        // The splash then starts the main screen.
        Support.next(splash, MainTabActivity.class);
    }

    /** Login from the main screen's menu: the right password stores the key and closes the screen. */
    @Test
    public void logInFromMainMenu() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The left title-bar icon opens a list dialog whose first item leads to login.
        main.findViewById(R.id.titlebar_iv_left).performClick();
        clickItem(0);
        LoginActivity login = Support.next(main, LoginActivity.class);
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        Support.toast("登录成功");
        assertTrue(login.isFinishing());
        // After a successful login isHaveKey reports false; after a logout (see
        // settingsLogOutAndExit) it reports true.
        assertFalse(Shopnc.isHaveKey(login));
        // Empty-string defaults make getParam return the stored Strings, which are compared as
        // text.
        assertEquals("1", SharedPreferencesUtils.getParam(login, "uid", ""));
        assertEquals("im-token-demo", SharedPreferencesUtils.getParam(login, "imToken", ""));
        assertEquals(backend.find("users", "member_name", "demo").get("key").getAsString(),
                SharedPreferencesUtils.getParam(login, "key", ""));
        // The push alias is set to the user id.
        assertEquals("1", JPushInterface.getAlias());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are checked in order: username first, then password.
        login.findViewById(R.id.btn_login).performClick();
        Support.toast("输入用户名");
        type(login, R.id.et_username, "demo");
        login.findViewById(R.id.btn_login).performClick();
        Support.toast("输入密码");

        // A failed login keeps the button enabled and the screen open, and isHaveKey stays true,
        // as before any login.
        login = logIn("demo", "wrong", "登录失败,请重试");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertFalse(login.isFinishing());
        assertTrue(Shopnc.isHaveKey(login));
    }

    /** Step 1: registered phone refused; captcha from the server; wrong captcha, wrong and right SMS code. */
    @Test
    public void registerStepOneChecksPhoneCaptchaAndSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterStepOneActivity one = Support.next(login, RegisterStepOneActivity.class);
        // Backend already has 13800000001 registered, so no code is sent.
        type(one, R.id.editText1, "13800000001");
        one.findViewById(R.id.tv_get_code).performClick();
        Support.toast("手机号已被注册");

        type(one, R.id.editText1, "13900000009");
        one.findViewById(R.id.tv_get_code).performClick();
        // Waits until the captcha dialog is up and its image has loaded.
        Support.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null
                && ((ImageView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.iv_code)).getDrawable() != null);
        Dialog captcha = ShadowAlertDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.et_code)).setText("x" + backend.lastCaptcha());
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Support.toast("图形验证码错误");

        // the button counts down for 60 s; after it the code can be asked again
        assertFalse(one.findViewById(R.id.tv_get_code).isEnabled());
        // Idling the main looper for 61 s runs the whole 60 s countdown plus a margin.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(one.findViewById(R.id.tv_get_code).isEnabled());
        one.findViewById(R.id.tv_get_code).performClick();
        // Waits for a new captcha dialog, not the earlier one.
        Support.idleUntil(() -> ShadowAlertDialog.getLatestDialog() != captcha
                && ((ImageView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.iv_code)).getDrawable() != null);
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.et_code)).setText(backend.lastCaptcha());
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Support.toast("短信验证码已经发送");

        // the code check sends back the session cookie of that reply, among its other headers
        type(one, R.id.editText2, "000000".equals(backend.lastSmsCode()) ? "111111" : "000000");
        one.findViewById(R.id.tv_next_step).performClick();
        Support.toast("验证失败请重新验证");
        type(one, R.id.editText2, backend.lastSmsCode());
        one.findViewById(R.id.tv_next_step).performClick();
        RegisterStepTwoActivity two = Support.next(one, RegisterStepTwoActivity.class);
        // Step two receives the verified phone number as the phone extra.
        assertEquals("13900000009", two.getIntent().getStringExtra("phone"));
    }

    /** Step 2: pickers (also a city without counties), field checks, a taken name, then a new account that can log in. */
    @Test
    public void registerStepTwoCreatesAccount() {
        // Step two is started directly with the phone extra that step one would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterStepTwoActivity.class).putExtra("phone", "13900000008");
        RegisterStepTwoActivity two = Robolectric.buildActivity(RegisterStepTwoActivity.class, intent).setup().get();
        // Waits until departsData is in the cache before opening any picker.
        Support.idleUntil(() -> ACache.get(two).getAsString("departsData") != null);
        two.findViewById(R.id.ll_profile_address).performClick();
        Support.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Confirming the defaults gives a province, city and county separated by spaces.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        String address = ((TextView) two.findViewById(R.id.tv_profile_address)).getText().toString();
        assertEquals(3, address.split(" ").length);
        // a province whose one city has no counties
        two.findViewById(R.id.ll_profile_address).performClick();
        // The dialog's custom frame holds CityPickerDialog's LinearLayout, whose first child is
        // the province picker.
        NumberPicker province = (NumberPicker) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        province.setValue(2);
        // NumberPicker.setValue does not fire the change listener, so the test calls it by hand to
        // rebuild the city and county columns.
        shadowOf(province).getOnValueChangeListener().onValueChange(province, 0, 2);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // With no county, the text ends with a space after the city.
        assertEquals("南海省 海城市 ", ((TextView) two.findViewById(R.id.tv_profile_address)).getText().toString());
        two.findViewById(R.id.ll_profile_class).performClick();
        // Confirming the one-column picker takes its first row, index 0.
        clickButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("学生", ((TextView) two.findViewById(R.id.tv_profile_class)).getText().toString());

        two.findViewById(R.id.ll_login).performClick();
        // An empty username is flagged on the FormEditText itself rather than by a toast.
        assertNotNull(((FormEditText) two.findViewById(R.id.et_username)).getError());
        type(two, R.id.et_username, "demo");
        type(two, R.id.et_password, "abcdef");
        type(two, R.id.et_password_confirm, "abcdeg");
        two.findViewById(R.id.ll_login).performClick();
        Support.toast("密码输入不一致");
        type(two, R.id.et_password_confirm, "abcdef");
        two.findViewById(R.id.ll_login).performClick();
        // demo already exists in Backend, so registration is refused.
        Support.toast("用户名已存在,注册失败");

        type(two, R.id.et_username, "newuser");
        two.findViewById(R.id.ll_login).performClick();
        Support.toast("注册成功");
        Support.next(two, MainTabActivity.class);
        // Registration ends the way a login does: isHaveKey gives false and the username is
        // stored.
        assertFalse(Shopnc.isHaveKey(two));
        assertEquals("newuser", SharedPreferencesUtils.getParam(two, "username", ""));
        assertNotNull(backend.find("users", "member_name", "newuser"));
        // The new password works for a fresh login.
        logIn("newuser", "abcdef", "登录成功");
    }

    /** Logging out from the settings tab clears the user and restarts the main screen. */
    @Test
    public void settingsLogOutAndExit() {
        // Logging in first gives the logout something to clear.
        logIn("demo", "123456", "登录成功");
        MainTabActivity main = settingsTab();
        main.findViewById(R.id.loginOut).performClick();
        // Item 0 of the logout menu logs out; item 1, used below, exits.
        clickItem(0);
        assertTrue(Shopnc.isHaveKey(main));
        // Logout writes the text false under key, and the push alias goes back to 0.
        assertEquals("false", SharedPreferencesUtils.getParam(main, "key", ""));
        assertEquals("0", JPushInterface.getAlias());
        assertTrue(main.isFinishing());
        // The main screen finishes and starts itself again.
        Support.next(main, MainTabActivity.class);

        MainTabActivity again = settingsTab();
        again.findViewById(R.id.loginOut).performClick();
        clickItem(1);
        // Exiting starts the home screen through an intent with CATEGORY_HOME.
        Intent home = shadowOf(again).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Clear cache, the push switch, the update check and About, from the settings tab. */
    @Test
    public void settingsCachePushUpdateAbout() throws Exception {
        MainTabActivity main = settingsTab();
        // A 4096-character string gives the cache an entry to clear.
        ACache.get(main).put("big", new String(new char[4096]));
        main.findViewById(R.id.rl_reset).performClick();
        Support.toast("清除缓存成功");
        // The label shows the remaining size in KB with two decimals, such as 清除缓存 (12.34KB).
        assertTrue(((TextView) main.findViewById(R.id.tv_clean_cache)).getText().toString().matches("清除缓存 \\(\\d+\\.\\d\\dKB\\)"));
        assertNull(ACache.get(main).getAsString("big"));

        CheckBox push = main.findViewById(R.id.pushSetting);
        // Push starts enabled; each click toggles JPush and the stored setting.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(main));
        // A Boolean default makes getParam return the stored Boolean, hence the comparison with
        // false.
        assertEquals(false, SharedPreferencesUtils.getParam(main, "user_push_setting", true));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(main));

        main.findViewById(R.id.checkUpdate).performClick();
        // Waits for the update check's dialog titled 发现新版本.
        Support.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

        main.findViewById(R.id.about).performClick();
        AboutActivity about = Support.next(main, AboutActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    /** Feedback from settings: refused without a login, stored and closed with one. */
    @Test
    public void settingsFeedback() {
        MainTabActivity main = settingsTab();
        // Feedback is opened from settings before any login.
        main.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Support.next(main, FeedbackActivity.class);
        type(feedback, R.id.et_content, "希望增加夜间模式");
        feedback.findViewById(R.id.normal_plus).performClick();
        // Without a login the refusal reason is shown and the screen stays open.
        Support.toast("提交失败,原因是请登录");
        assertFalse(feedback.isFinishing());

        // A login made on another screen is picked up by the open feedback screen on the next
        // submit.
        logIn("demo", "123456", "登录成功");
        feedback.findViewById(R.id.normal_plus).performClick();
        Support.toast("您的反馈意见已成功提交");
        assertTrue(feedback.isFinishing());
        ArrayList<String> stored = new ArrayList<>();
        // The submitted text must be among Backend's stored feedback rows.
        backend.rows("feedback").forEach(f -> stored.add(f.get("content").getAsString()));
        assertTrue(stored.contains("希望增加夜间模式"));
    }
}
