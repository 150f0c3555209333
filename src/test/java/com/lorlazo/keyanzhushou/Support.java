package com.lorlazo.keyanzhushou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: waiting for callbacks on the paused main looper, and following started screens.
 */
final class Support {

    private Support() {
    }

    /** Runs the main looper 10 ms on (also the fake clock) and lets other threads work. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        // a Retrofit call still under way may answer after a later one and change what the
        // condition reads, so the wait lasts until none is (its threads are named Retrofit-Idle between calls)
        while (!(Thread.getAllStackTraces().keySet().stream().map(Thread::getName)
                .noneMatch(n -> n.startsWith("Retrofit-") && !n.equals("Retrofit-Idle")) && condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
        }
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity to start another screen, and builds that one. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!intent[0].getComponent().getClassName().equals(cls.getName())) {
            throw new AssertionError("started " + intent[0]);
        }
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** Logs in at the backend's login route and keeps what LoginActivity keeps. */
    static void login(String name, String password) throws Exception {
        JsonObject d = new JsonParser().parse(new String(new URL(System.getProperty("app.api.base")
                + "/api/index.php?act=login&username=" + name + "&password=" + password).openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("datas");
        for (String key : new String[]{"key", "uid", "imToken"}) {
            SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), key, d.get(key).getAsString());
        }
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "username", name);
    }

    /** Shows the main screen's tab with this title. */
    static void tab(MainTabActivity main, String title) {
        LinearLayout tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(title) != null);
    }

    /** Picks the entry in the main screen's menu (the title bar's left icon). */
    static void menu(MainTabActivity main, String entry) {
        main.findViewById(R.id.titlebar_iv_left).performClick();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.select_dialog_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(menu.getAdapter().getItem(i))) {
                shadowOf(menu).performItemClick(i);
            }
        }
    }

    /** The screen a menu entry of a new main screen opens. */
    static <T extends Activity> T menu(String entry, Class<T> cls) {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        menu(main, entry);
        return next(main, cls);
    }
}
