package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.FragmentHostActivity;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.QaActivity;
import com.lorlazo.keyanzhushou.ui.activity.ThemeListActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.ui.fragment.NoticeListFragment;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;

import backend.Backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class QaTest {

    static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new Backend();
    }

    @AfterClass
    public static void stop() {
        backend.close();
    }

    /** Logs in through the backend's login route and keeps the issued key as the app does. */
    static void login(String name, String password) throws Exception {
        JsonObject d = new JsonParser().parse(new InputStreamReader(new URL("http://127.0.0.1:" + backend.port()
                + "/api/index.php?act=login&username=" + name + "&password=" + password).openStream(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("datas");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "key", d.get("key").getAsString());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "uid", d.get("uid").getAsString());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "username", name);
    }

    static <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rows of a list, without its footer. */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Job 1: the home feed, logged out and logged in: pages, refresh, and what a row opens. */
    @Test
    public void homeFeed() throws Exception {
        MainTabActivity main = build(MainTabActivity.class, null);
        assertEquals("请登录后查看", text(main.getWindow().getDecorView(), R.id.tv_hint));
        login("demo", "123456");
        main = build(MainTabActivity.class, null);
        ListView list = (ListView) main.findViewById(R.id.list_fragment_trend);
        Support.idleUntil(() -> rows(list) == 5);
        assertEquals("点击加载更多", text(footer(list), R.id.tv_foot_info));
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        int all = backend.rows("themes").size();
        Support.idleUntil(() -> rows(list) == all);
        assertEquals("没有更多了", text(footer(list), R.id.tv_foot_info2));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("首页");
        ((SwipeRefreshLayout.OnRefreshListener) home).onRefresh();
        Support.idleUntil(() -> rows(list) == 5);

        shadowOf(list).performItemClick(0);
        DetailActivity detail = Support.next(main, DetailActivity.class);
        assertEquals(3, detail.getIntent().getIntExtra("detailType", 0));
        row(list, 0).findViewById(R.id.tv_trend_in_circle).performClick();
        assertEquals("有机合成交流", Support.next(main, ThemeListActivity.class).getIntent().getStringExtra("CircleName"));
        row(list, 2).findViewById(R.id.tv_trend_in_circle).performClick();
        assertEquals("5", Support.next(main, QaActivity.class).getQaType());
        row(list, 0).findViewById(R.id.iv_trend_user_head).performClick();
        assertEquals("2", Support.next(main, UserInfoActivity.class).getIntent().getStringExtra("uid"));
        footer(list).findViewById(R.id.tv_foot_info).performClick();
        Support.idleUntil(() -> rows(list) == all);
        row(list, all - 1).findViewById(R.id.iv_trend_head).performClick();
        assertTrue(Support.next(main, ImagePreviewActivity.class).getIntent().getStringExtra("pic_url").endsWith("1a.jpg"));
    }

    /** Job 2: the ticker on the home tab and the notice list open the article's page. */
    @Test
    public void notices() {
        MainTabActivity main = build(MainTabActivity.class, null);
        ViewGroup flipper = (ViewGroup) main.findViewById(R.id.flipper_scrollTitle);
        Support.idleUntil(() -> flipper.getChildCount() == 3);
        assertEquals("实验室安全检查通知", ((TextView) flipper.getChildAt(0)).getText().toString());
        flipper.getChildAt(0).performClick();
        assertTrue(Support.next(main, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("article_id=1"));
        FragmentHostActivity host = build(FragmentHostActivity.class,
                FragmentHostActivity.intent(RuntimeEnvironment.getApplication(), NoticeListFragment.class, "通知公告"));
        ListView list = (ListView) host.findViewById(R.id.list_fragment_notice);
        Support.idleUntil(() -> rows(list) == 3);
        shadowOf(list).performItemClick(1);
        assertTrue(Support.next(host, WebViewActivity.class).getIntent().getStringExtra("url").endsWith("article_id=2"));
    }
}
