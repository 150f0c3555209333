/*
 * Robolectric UI tests drive the work-log, bookings, favourites and search screens against an
 * in-process Backend that is rebuilt before every test and closed after it, with demo logged in by
 * default. Each test reaches a screen through Support.menu or by building the activity. It then
 * pumps the looper with Support.idle or idleUntil until lists that load from the network fill, and
 * clicks rows and buttons. Finally it checks both the views and the rows the backend stored. page
 * and fragment select a ViewPager tab and find the fragment FragmentPagerAdapter attached. row
 * builds rows straight from an adapter. list, shows and texts walk view trees depth-first. call
 * seeds favourites and bookings over the backend's HTTP API using the key kept in shared
 * preferences.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlazo.keyanzhushou.scan.CaptureActivity;
import com.lorlazo.keyanzhushou.ui.activity.AddTaskActivity;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.DeviceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ExperimentActivity;
import com.lorlazo.keyanzhushou.ui.activity.FavActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.OrderActivity;
import com.lorlazo.keyanzhushou.ui.activity.SearchActivity;
import com.lorlazo.keyanzhushou.ui.activity.SearchResultActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.TaskDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.TaskListActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;
import com.lorlazo.keyanzhushou.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FavTest {

    /**
     * Replaced in start before every test and closed in stop, so rows one test edits never reach
     * the next.
     */
    static Backend backend;

    /** A fresh backend, and demo logged in through its login route with the key it issued. */
    @Before
    public void start() throws Exception {
        // Must exist before Support.login runs, because the login goes through this backend's
        // route.
        backend = new Backend();
        Support.login("demo", "123456");
    }

    @After
    public void stop() {
        backend.close();
    }
    /**
     * Throws a NullPointerException if the activity has no view with this id, and a
     * ClassCastException if that view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Work log: list, add, open, edit, finish. */
    @Test
    public void workLog() {
        TaskListActivity list = Support.menu("工作日志", TaskListActivity.class);
        ListView lv = list.findViewById(R.id.lv_task);
        // The list loads asynchronously; demo starts with three tasks, so the wait ends once all
        // of them are in the adapter.
        Support.idleUntil(() -> lv.getAdapter().getCount() == 3);
        // getChildAt only works on rows the ListView has already laid out, which is why the wait
        // above comes first.
        assertEquals("预约核磁共振", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());

        list.findViewById(R.id.bt_add_task).performClick();
        AddTaskActivity add = Support.next(list, AddTaskActivity.class);
        ((EditText) add.findViewById(R.id.et_task_title)).setText("写周报");
        ((EditText) add.findViewById(R.id.et_task_content)).setText("本周实验小结");
        add.findViewById(R.id.bt_save).performClick();
        Support.toast("保存成功");
        // A successful save must also close the add screen.
        assertTrue(add.isFinishing());
        // A new TaskListActivity is built rather than reusing list, so its list loads again from
        // the backend and must now hold four tasks.
        ActivityController<TaskListActivity> c = Robolectric.buildActivity(TaskListActivity.class).setup();
        ListView lv2 = c.get().findViewById(R.id.lv_task);
        Support.idleUntil(() -> lv2.getAdapter().getCount() == 4);

        // Position 0 must be the task just added, since its detail shows the new title.
        shadowOf(lv2).performItemClick(0);
        TaskDetailActivity detail = Support.next(c.get(), TaskDetailActivity.class);
        assertEquals("写周报", text(detail, R.id.et_title));
        assertEquals("本周实验小结", text(detail, R.id.et_content));

        detail.findViewById(R.id.fab_edit).performClick();
        // Peeking leaves the intent in the queue for Support.next, while keeping it to hand back
        // with receiveResult below.
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddTaskActivity edit = Support.next(detail, AddTaskActivity.class);
        assertEquals("写周报", text(edit, R.id.et_task_title));
        ((EditText) edit.findViewById(R.id.et_task_title)).setText("写月报");
        edit.findViewById(R.id.bt_save).performClick();
        // The save answers asynchronously, so the test waits for the edit screen to close rather
        // than checking at once.
        Support.idleUntil(edit::isFinishing);
        // Robolectric does not route results between activities, so edit's result intent is handed
        // to detail as RESULT_OK, which is what makes detail show the new title.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("写月报", text(detail, R.id.et_title));
        // task_id 4 is the task added above; the edit must reach the backend, not only the screen.
        assertEquals("写月报", backend.find("tasks", "task_id", "4").get("task_title").getAsString());

        detail.findViewById(R.id.fab_finish).performClick();
        Support.toast("已完成");
        assertTrue(detail.isFinishing());
        // Finishing must be stored as task_state "3" on the same task.
        assertEquals("3", backend.find("tasks", "task_id", "4").get("task_state").getAsString());
    }

    /** Calls a backend route as demo (the key in prefs), like the screens of other areas do. */
    private static String call(String query) throws Exception {
        // The query is appended after "?" and before "&key=", so it must not end in "&". The key
        // is whatever login saved in prefs, and the whole body is read as UTF-8.
        return new String(new URL(System.getProperty("app.api.base") + "/api/index.php?" + query + "&key="
                + SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "key", "")).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The list of the fragment on the pager's page (FragmentPagerAdapter's tag). */
    private static AbsListView page(FragmentActivity a, int i) {
        // Switching the page makes the adapter create and attach that tab's fragment if it has not
        // already done so.
        ViewPager vp = a.findViewById(R.id.vp_fav);
        vp.setCurrentItem(i);
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>"; for
        // example, tab 2 is "android:switcher:" + vp.getId() + ":2".
        String tag = "android:switcher:" + vp.getId() + ":" + i;
        Support.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Returns the first visible list in the fragment's view, or null if the tab currently
        // shows none.
        return list(a.getSupportFragmentManager().findFragmentByTag(tag).getView());
    }

    /** A row as the list's adapter makes it (the list may be too short to show them all). */
    private static View row(AbsListView lv, int i) {
        // A null convertView makes the adapter inflate a new row each call, so rows past the
        // visible part can be read and clicked, and clicks on one returned view never touch
        // another.
        return lv.getAdapter().getView(i, null, lv);
    }

    private static String rowText(AbsListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }

    /** Bookings: two booked services with their status and pictures (a row reused for a service without one opens none); cancel the pending one; pay the confirmed one, which stays unpaid. */
    @Test
    public void bookings() throws Exception {
        // Books services 3 and then 1 as demo; both replies are ignored, and the list below must
        // then show them with the newest first.
        for (String s : new String[]{"3", "1"})
            call("act=service_op&op=createOrder&service_id=" + s + "&company_id=1&company=" + URLEncoder.encode("东江大学", "UTF-8") + "&pay_way=1&start_time=1800000000&end_time=1800086400");
        // Booking 2 is marked "1", which the list must show as confirmed (row 0 below).
        backend.find("service_orders", "yuyue_id", "2").addProperty("yuyue_status", "1");
        // Service 3 gets an empty image, so its booking row has no picture to open.
        backend.find("services", "service_id", "3").addProperty("service_image", "");
        OrderActivity orders = Support.menu("我的预约", OrderActivity.class);
        AbsListView lv = page(orders, 0);
        // getCount includes any header or footer views the list adds, not only the bookings.
        Support.idleUntil(() -> lv.getCount() == 3);
        // The row view is kept so it can be passed back as convertView for the other booking.
        View recycled = row(lv, 0);
        recycled.findViewById(R.id.iv_yuyue_img).performClick();
        assertEquals("https://service.example/data/upload/service/s1.jpg", shadowOf(orders).getNextStartedActivity().getStringExtra("pic_url"));
        // Reusing row 0's view for row 1 (service 3, empty image) must start nothing, so the
        // reused view must not keep row 0's picture click.
        lv.getAdapter().getView(1, recycled, lv).findViewById(R.id.iv_yuyue_img).performClick();
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertEquals("服务状态:已确认", rowText(lv, 0, R.id.tv_service_state));
        assertEquals("服务状态:审核中", rowText(lv, 1, R.id.tv_service_state));
        // A confirmed booking offers no cancel button; only the pending one can be cancelled.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.bt_cancel).getVisibility());

        row(lv, 1).findViewById(R.id.bt_cancel).performClick();
        Support.toast("取消预约成功");
        // Polls because the state text changes only after the cancel reply has been handled.
        Support.idleUntil(() -> rowText(lv, 1, R.id.tv_service_state).equals("服务状态:您已取消"));

        row(lv, 0).findViewById(R.id.bt_alipay_pay).performClick();
        Intent[] pay = new Intent[1];
        // The payment screen may start only after a backend reply, so the test polls for it. The
        // one-element array lets the lambda hand the intent out.
        Support.idleUntil(() -> (pay[0] = shadowOf(orders).getNextStartedActivity()) != null);
        Activity payment = Robolectric.buildActivity(WXPayEntryActivity.class, pay[0]).setup().get();
        // WXPayEntryActivity is built from the started intent, and its result is passed back by
        // hand; the expected toast is the one for a payment that was not made.
        shadowOf(orders).receiveResult(pay[0], shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        Support.toast("您已取消支付操作");
    }

    /** The first list view under v (depth first), or null. */
    private static AbsListView list(View v) {
        // Only visible lists count, so a hidden list is skipped in favour of a later visible one;
        // children are searched in index order.
        if (v instanceof AbsListView && v.getVisibility() == View.VISIBLE) return (AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Whether v or a view under it is a TextView showing text. */
    private static boolean shows(View v, String text) {
        // Matches the whole text exactly; Buttons are TextViews, so their labels count too.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits for the list's first row to show text, then opens that row and checks the screen it starts. */
    private static void opensFirst(Activity a, AbsListView l, String text, Class<?> detail) {
        // The count check guards getView(0), which would fail on an empty adapter; a fresh row is
        // built on each poll because the data may still be arriving.
        Support.idleUntil(() -> l.getAdapter().getCount() > 0 && shows(l.getAdapter().getView(0, null, l), text));
        View first = l.getAdapter().getView(0, null, l);
        // Rows make different inner views clickable: goods rows use ll_item_shop and others
        // rl_text. If a row has neither, the click goes to the list item, which assumes the list
        // is a ListView.
        View item = first.findViewById(R.id.ll_item_shop) != null ? first.findViewById(R.id.ll_item_shop) : first.findViewById(R.id.rl_text);
        if (item != null) item.performClick();
        else shadowOf((ListView) l).performItemClick(0);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later check starts from an
        // empty queue.
        Support.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(detail.getName(), started[0].getComponent().getClassName());
    }

    /** Favourites: each tab lists what demo favourited on other screens and opens it; delete goods and trade favourites. */
    @Test
    public void favourites() throws Exception {
        // These three favourites are made through the API as demo. The other tabs' first rows come
        // from the backend's own data.
        call("act=trade_op&op=favTrade&fav_id=1");
        call("act=service_op&op=favService&fav_id=1");
        call("act=resource_op&op=fav&type=device&fav_id=1");
        FavActivity fav = Support.menu("我的收藏", FavActivity.class);
        // first and detail pair by index with pager tabs 0 to 5: for each tab, the first row's
        // text and the screen that row must open.
        String[] first = {"丙酮 500ml", "样品红外光谱测试", "可降解塑料薄膜配方", "寻求污水处理新技术", "分子生物学实验室", "紫外可见分光光度计"};
        Class<?>[] detail = {WebViewActivity.class, ServiceDetailActivity.class, TransferDetailActivity.class,
                DemandDetailActivity.class, LabDetailActivity.class, DeviceDetailActivity.class};
        for (int i = 0; i < first.length; i++) opensFirst(fav, page(fav, i), first[i], detail[i]);
        // The lab row must show its lab's company.
        assertEquals("西岭理工大学", ((TextView) row(page(fav, 4), 0).findViewById(R.id.tv_lab_company)).getText().toString());
        page(fav, 6);
        // Tab 6 has nothing for demo, so the empty message must appear somewhere inside the pager.
        Support.idleUntil(() -> shows(fav.findViewById(R.id.vp_fav), "这里空空的～"));

        AbsListView goods = page(fav, 0);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.iv_del_fav).performClick();
        Support.toast("删除成功");
        // Waits until the adapter count minus one equals one, that is, until the adapter holds two
        // entries after the delete.
        Support.idleUntil(() -> goods.getAdapter().getCount() - 1 == 1);
        // The delete must remove the stored favourite too, leaving one goods favourite.
        assertEquals(1, backend.rows("goods_favs").size());
        AbsListView trades = page(fav, 2);
        trades.getAdapter().getView(0, null, trades).findViewById(R.id.iv_trade_like).performClick();
        Support.idleUntil(() -> trades.getAdapter().getCount() == 1);
        // The empty view is a sibling found two levels above the list, not inside it.
        View empty = ((View) trades.getParent().getParent()).findViewById(R.id.ll_no_data);
        Support.idleUntil(() -> empty.isShown());
        // One more idle pass lets layout run, so the height check sees a measured empty view
        // rather than one only marked visible.
        Support.idle();
        assertTrue(empty.getHeight() > 0);
        // Unliking must remove every trade-type favourite from trans_favs, not just hide the row.
        assertEquals(0, backend.rows("trans_favs").stream().filter(f -> f.get("fav_type").getAsString().equals("trade")).count());
    }

    /** Search from the scanner's manual entry: empty text, a barcode, and a keyword for each type; 返回扫描 goes back. */
    @Test
    public void search() {
        CaptureActivity capture = Support.menu("搜索", CaptureActivity.class);
        capture.findViewById(R.id.btn_scan_manual).performClick();
        SearchActivity search = Support.next(capture, SearchActivity.class);
        // Confirming with an empty field must only show a toast and start nothing.
        search.findViewById(R.id.btn_ok).performClick();
        Support.toast("请输入内容后操作");
        ((EditText) search.findViewById(R.id.et_search)).setText("6901234567001");
        search.findViewById(R.id.btn_ok).performClick();
        GoodsListActivity goods = Support.next(search, GoodsListActivity.class);
        AbsListView gl = list(goods.findViewById(android.R.id.content));
        // The barcode search opens the goods list; its list has no fixed id here, so it is found
        // under the content root.
        Support.idleUntil(() -> gl.getAdapter().getCount() > 0 && shows(gl.getAdapter().getView(0, null, gl), "无水乙醇 500ml"));

        // Each case pairs a keyword with the first result expected for spinner position i, and
        // detail[i] is the screen that result must open.
        String[][] cases = {{"丙酮", "丙酮 500ml"}, {"红外", "样品红外光谱测试"}, {"分子生物", "分子生物学实验室"}, {"分光", "紫外可见分光光度计"}, {"阿司匹林", "阿司匹林的合成"}};
        Class<?>[] detail = {WebViewActivity.class, ServiceDetailActivity.class, LabDetailActivity.class,
                DeviceDetailActivity.class, ExperimentActivity.class};
        Spinner spinner = search.findViewById(R.id.spin_circle_cate);
        for (int i = 0; i < cases.length; i++) {
            spinner.setSelection(i);
            // Idling lets the spinner's selection listener run before the search is confirmed.
            Support.idle();
            ((EditText) search.findViewById(R.id.et_search)).setText(cases[i][0]);
            search.findViewById(R.id.btn_ok).performClick();
            SearchResultActivity result = Support.next(search, SearchResultActivity.class);
            // The result list is added to the container only after the reply, so the test polls
            // for it before looking inside.
            Support.idleUntil(() -> list(result.findViewById(R.id.container)) != null);
            opensFirst(result, list(result.findViewById(R.id.container)), cases[i][1], detail[i]);
        }
        // The 返回扫描 link must close the search screen.
        search.findViewById(R.id.tv_back_scan).performClick();
        assertTrue(search.isFinishing());
    }

    /** The fragment on the pager's page i, shown. */
    private static Fragment fragment(FragmentActivity a, int i) {
        page(a, i);
        // Uses R.id.vp_fav in the tag directly, which matches page's vp.getId() as long as the
        // pager keeps its layout id.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_fav + ":" + i);
    }

    /** The texts of the TextViews under v. */
    private static String texts(View v) {
        // Each text ends with "|", so "A|B|" is told apart from "AB|". Views that are neither
        // TextViews nor groups add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** A user with no favourites and no bookings (the server sends no list) sees each tab say so; both screens survive being recreated. */
    @Test
    public void emptyAndRecreated() throws Exception {
        // Logging in as lisi replaces the demo key that start stored.
        Support.login("lisi", "654321");
        ActivityController<FavActivity> fav = Robolectric.buildActivity(FavActivity.class).setup();
        // Seven tabs, 0 to 6; each one's fragment is fetched and must show the empty message.
        for (int i = 0; i < 7; i++) {
            Fragment f = fragment(fav.get(), i);
            Support.idleUntil(() -> shows(f.getView(), "这里空空的～"));
        }
        // Recreating builds a new activity and new fragments, so the fragment is looked up again
        // instead of reusing f.
        fav.recreate();
        Fragment f = fragment(fav.get(), 6);
        Support.idleUntil(() -> shows(f.getView(), "这里空空的～"));

        ActivityController<OrderActivity> orders = Robolectric.buildActivity(OrderActivity.class).setup();
        // fragment is called inside the lambda so each poll sees the current activity's fragment,
        // which matters after the recreate below.
        Support.idleUntil(() -> shows(fragment(orders.get(), 0).getView(), "这里空空的～"));
        orders.recreate();
        Support.idleUntil(() -> shows(fragment(orders.get(), 0).getView(), "这里空空的～"));
    }

    /** Delete tapped twice on a row before the replies drops only that row; a lab row reused for a lab without picture opens no picture; a refresh that finds none left empties the list. */
    @Test
    public void deleteTwiceAndRefresh() throws Exception {
        // Experiment 2 gets member_id "2" before demo favourites it.
        backend.find("experiments", "experimental_id", "2").addProperty("member_id", "2");
        // Lab 4 gets an empty image, so its row has no picture to open.
        backend.find("labs", "lab_id", "4").addProperty("lab_image", "");
        // Seeds enough favourites that each tested tab has more than two rows before deleting.
        for (String q : new String[]{"service_op&op=favService&fav_id=1", "service_op&op=favService&fav_id=3", "demand_op&op=favDemand&fav_id=3",
                "resource_op&op=fav&type=lab&fav_id=4", "resource_op&op=fav&type=device&fav_id=1", "resource_op&op=fav&type=device&fav_id=3",
                "resource_op&op=fav&type=experiment&fav_id=1", "resource_op&op=fav&type=experiment&fav_id=2"})
            call("act=" + q);
        FavActivity fav = Support.menu("我的收藏", FavActivity.class);
        // Trade tab 2 is skipped. del, and the table and fav_type in favs, pair by index with
        // tabs.
        int[] tabs = {0, 1, 3, 4, 5, 6};
        int[] del = {R.id.iv_del_fav, R.id.iv_service_like, R.id.iv_demand_like, R.id.iv_lab_like, R.id.iv_del_fav, R.id.iv_experiment_like};
        String[][] favs = {{"goods_favs", "goods"}, {"resource_favs", "service"}, {"trans_favs", "demand"}, {"resource_favs", "lab"},
                {"resource_favs", "device"}, {"resource_favs", "experiment"}};
        for (int t = 0; t < tabs.length; t++) {
            Fragment f = fragment(fav, tabs[t]);
            AbsListView l = list(f.getView());
            Support.idleUntil(() -> l.getAdapter().getCount() > 2);
            if (tabs[t] == 4) {
                View recycled = row(l, 1);
                // Row 1's view is reused for row 0, the lab without a picture; clicking its image
                // must start nothing.
                l.getAdapter().getView(0, recycled, l).findViewById(R.id.iv_lab_img).performClick();
                assertNull(shadowOf(fav).getNextStartedActivity());
            }
            // Row 1's texts are recorded so the test can check later that it moved up to row 0.
            String second = texts(row(l, 1));
            View first = row(l, 0);
            int toasts = ShadowToast.shownToastCount();
            first.findViewById(del[t]).performClick();
            // The second click lands before the first reply is handled; both must answer with a
            // toast, and together they must drop only this row.
            first.findViewById(del[t]).performClick();
            // The toast count from before the clicks is the baseline, so exactly two new toasts
            // end the wait.
            Support.idleUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
            Support.idle();
            assertEquals(second, texts(row(l, 0)));

            // Every favourite of this type is removed straight from the stored table, so the
            // refresh below finds none.
            for (JsonObject o : backend.rows(favs[t][0]))
                if (o.get("fav_type").getAsString().equals(favs[t][1])) backend.store().getAsJsonArray(favs[t][0]).remove(o);
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            Support.idleUntil(() -> shows(f.getView(), "这里空空的～"));
            // After emptying, the list's own count must have caught up with its adapter's.
            assertEquals(l.getAdapter().getCount(), l.getCount());
        }
    }

    /** Leaving the favourites within a second of a pull-to-refresh and a load-more. */
    @Test
    public void leaveWhileLoading() {
        ActivityController<FavActivity> c = Robolectric.buildActivity(FavActivity.class).setup();
        // On tabs 2 and 6, a refresh and a load-more both start before any reply is handled.
        for (int i : new int[]{2, 6}) {
            Fragment f = fragment(c.get(), i);
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            ((FootUpdate.LoadMore) f).loadMore();
        }
        // The activity is destroyed while those requests are in flight.
        c.pause().stop().destroy();
        // 150 idle rounds let the replies arrive after destruction; the test passes if handling
        // them throws nothing.
        for (int i = 0; i < 150; i++) Support.idle();
    }
}
