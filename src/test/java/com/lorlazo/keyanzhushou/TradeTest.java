/*
 * Robolectric tests that drive the app's trade and demand screens against a Backend instance and
 * check what the lists, detail screens and toasts show, and what the backend stores. Each test
 * builds an activity, then waits through Support.idleUntil until a list's wrapped adapter holds
 * the expected rows before acting again, because the loads answer on other threads. The static
 * backend field is replaced before each test and closed after it. Login state lives in the
 * application's shared preferences, written by Support.login and cleared after each test, so a
 * login must come before any action that needs one.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.ui.activity.CreateTradeActivity;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserAchievementsTransActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.ui.fragment.AchievementsTransFragment;
import com.lorlazo.keyanzhushou.ui.fragment.UserAchievementsTransFragment;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    /**
     * Static so the static helpers and every test read the instance that start created for the
     * current test.
     */
    static Backend backend;

    @Before
    public void start() throws Exception {
        // Each test gets its own Backend instance, closed again in stop.
        backend = new Backend();
    }

    @After
    public void stop() {
        backend.close();
    }

    @After
    public void logOut() {
        SharedPreferencesUtils.clear(RuntimeEnvironment.getApplication());
    }
    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is not
     * found under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows (not the footer) of the list in a fragment's view. */
    static ListAdapter rows(Fragment f) {
        // The ListView's adapter is a HeaderViewListAdapter because the list has a footer; its
        // count includes that footer, so 5 data rows report 6. The wrapped adapter reports 5.
        // Throws if the fragment has no view yet.
        return ((HeaderViewListAdapter) ((ListView) f.getView().findViewById(R.id.list_fragment_trade)).getAdapter()).getWrappedAdapter();
    }

    /** Waits for the list to hold n rows, the first titled title (row view text). */
    static void waitRows(Fragment f, int n, int titleId, String title) {
        // The null check comes first so rows(f) never runs before the view exists. getView(0,
        // null, null) inflates a fresh row for position 0, so the title can be read with no
        // layout, but this needs n of at least 1.
        Support.idleUntil(() -> f.getView() != null && rows(f).getCount() == n
                && text(rows(f).getView(0, null, null), titleId).equals(title));
    }

    /** A flag set when the list's rows are next announced changed. */
    static boolean[] notified(Fragment f) {
        // A one-element array, because the anonymous observer can only set state through an
        // effectively final reference.
        boolean[] changed = {false};
        // Registered on the wrapped adapter, so only its notifyDataSetChanged sets the flag. The
        // observer is never removed.
        rows(f).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        return changed;
    }

    /** Runs main looper tasks one by one until the row count leaves n, then lays the list out, as a frame does when its parent resizes it. */
    static void layoutOnChange(Fragment f, int n) throws InterruptedException {
        // Tasks run one at a time so the loop stops right after the task that changes the count,
        // before anything posted after it runs.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (rows(f).getCount() == n) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // When the looper is idle, the sleep gives a network thread time to post its answer.
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        ListView list = f.getView().findViewById(R.id.list_fragment_trade);
        // Taking one pixel off the bottom changes the bounds, so View.layout really calls onLayout
        // instead of skipping it. ListView's layoutChildren throws IllegalStateException if its
        // adapter's count changed without a notification, so this pass fails unless the list was
        // told at once.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() - 1);
    }

    /** Lisi's trades and demands screen, with both lists loaded. */
    static ActivityController<UserAchievementsTransActivity> lisiAchievements() {
        // Built for uid 2 (lisi), as the extras state.
        ActivityController<UserAchievementsTransActivity> c = Robolectric.buildActivity(UserAchievementsTransActivity.class,
                new Intent().putExtra("uid", "2").putExtra("type", "noself").putExtra("fragmentType", "all")).setup();
        UserAchievementsTransFragment f = (UserAchievementsTransFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // These counts, 4 trades and 3 demands, are the baseline that userListsReloadWithNewRow
        // and leaveUserListsWhileReloadWaits start from.
        waitRows(f.userTradesFragment, 4, R.id.tv_trade_title, "高强度陶瓷纤维");
        waitRows(f.userDemandFragment, 3, R.id.tv_demand_title, "芯片封装良率难题");
        return c;
    }

    /** Opens the main screen's 成果 tab. */
    static AchievementsTransFragment tab(MainTabActivity main) {
        // Support.tab waits until a fragment tagged 成果 exists, so the lookup below is not null.
        Support.tab(main, "成果");
        return (AchievementsTransFragment) main.getSupportFragmentManager().findFragmentByTag("成果");
    }

    /** The 成果 tab: demands by page, trades, and a class from the drawer, then 所有分类 again. */
    @Test
    public void browseTabByPageAndClass() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AchievementsTransFragment tab = tab(main);
        waitRows(tab.demandListFragment, 5, R.id.tv_demand_title, "高分子材料改性咨询");
        // The footer asks for the next page. The count going from 5 to 6 with the same first title
        // shows the page was appended, not put in place of the first.
        tab.demandListFragment.getView().findViewById(R.id.tv_foot_info).performClick();
        waitRows(tab.demandListFragment, 6, R.id.tv_demand_title, "高分子材料改性咨询");
        // Index 5 is the one appended row.
        assertEquals("面议", text(rows(tab.demandListFragment).getView(5, null, null), R.id.tv_demand_budget));
        // Leaving the tab and coming back must reload only the first page, so the count drops back
        // to 5.
        Support.tab(main, "首页");
        tab(main);
        waitRows(tab.demandListFragment, 5, R.id.tv_demand_title, "高分子材料改性咨询");

        ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "高强度陶瓷纤维");
        // The title bar's right icon opens the class drawer. Its four entries come from the
        // backend, hence the wait.
        main.findViewById(R.id.titlebar_iv_right).performClick();
        ListView drawer = tab.getView().findViewById(R.id.left_drawer);
        Support.idleUntil(() -> drawer.getCount() == 4);
        // Entry 2 narrows the trades to 2 rows. Entry 0 then brings back all 5.
        shadowOf(drawer).performItemClick(2);
        waitRows(tab.transferListFragment, 2, R.id.tv_trade_title, "中药有效成分提取方法");
        shadowOf(drawer).performItemClick(0);
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "高强度陶瓷纤维");
    }

    /** Back from a detail screen (its page reloads in place), then a class from the drawer: the list shows that class. */
    @Test
    public void classAfterBackFromDetail() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AchievementsTransFragment tab = tab(main);
        waitRows(tab.demandListFragment, 5, R.id.tv_demand_title, "高分子材料改性咨询");
        main.findViewById(R.id.titlebar_iv_right).performClick();
        ListView drawer = tab.getView().findViewById(R.id.left_drawer);
        Support.idleUntil(() -> drawer.getCount() == 4);
        ((ListView) tab.demandListFragment.getView().findViewById(R.id.list_fragment_trade)).performItemClick(null, 4, 4);
        Support.next(main, DemandDetailActivity.class);
        // The observer is registered before backRefresh, so the reload's notification sets the
        // flag and the class pick below is not overwritten by a late reload.
        boolean[] demandsBack = notified(tab.demandListFragment);
        tab.backRefresh();
        Support.idleUntil(() -> demandsBack[0]);
        shadowOf(drawer).performItemClick(2);
        waitRows(tab.demandListFragment, 2, R.id.tv_demand_title, "智能医疗设备项目投资");
        shadowOf(drawer).performItemClick(0);
        waitRows(tab.demandListFragment, 5, R.id.tv_demand_title, "高分子材料改性咨询");

        ((ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "高强度陶瓷纤维");
        ((ListView) tab.transferListFragment.getView().findViewById(R.id.list_fragment_trade)).performItemClick(null, 1, 1);
        // Only the started intent is taken, not a built detail screen, so its result can be
        // delivered by hand.
        Intent detail = shadowOf(main).getNextStartedActivity();
        boolean[] tradesBack = notified(tab.transferListFragment);
        // A cancelled result for the detail screen, as pressing back would give.
        shadowOf(main).receiveResult(detail, Activity.RESULT_CANCELED, null);
        Support.idleUntil(() -> tradesBack[0]);
        shadowOf(drawer).performItemClick(2);
        waitRows(tab.transferListFragment, 2, R.id.tv_trade_title, "中药有效成分提取方法");
        shadowOf(drawer).performItemClick(0);
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "高强度陶瓷纤维");
    }

    /** Trade and demand details from the tab's lists; favourite needs a login, then toggles. */
    @Test
    public void detailsAndFavourites() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AchievementsTransFragment tab = tab(main);
        waitRows(tab.demandListFragment, 5, R.id.tv_demand_title, "高分子材料改性咨询");
        ((ListView) tab.demandListFragment.getView().findViewById(R.id.list_fragment_trade)).performItemClick(null, 4, 4);
        // Row 4 of the five demand rows opens its detail.
        DemandDetailActivity demand = Support.next(main, DemandDetailActivity.class);
        View d = demand.getWindow().getDecorView();
        // The detail text comes from the backend. The view count being present marks that it has
        // loaded.
        Support.idleUntil(() -> text(d, R.id.tv_detail_info).contains("浏览: 8"));
        // the favourite state asked for on opening comes in before the first tap, as it would for a user
        for (int i = 0; i < 100; i++) Support.idle();
        assertTrue(text(d, R.id.tv_detail_contact).contains("13700000002"));
        // Logged out, so the tap is refused with a toast.
        d.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("请登录后执行此操作");
        // The open detail screen reads the login from the preferences when tapped, so no rebuild
        // is needed.
        Support.login("lisi", "654321");
        d.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("收藏成功");
        // A second tap by the same user takes the favourite away again.
        d.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("取消收藏成功");

        ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "高强度陶瓷纤维");
        ((ListView) tab.transferListFragment.getView().findViewById(R.id.list_fragment_trade)).performItemClick(null, 1, 1);
        TransferDetailActivity trade = Support.next(main, TransferDetailActivity.class);
        View t = trade.getWindow().getDecorView();
        Support.idleUntil(() -> text(t, R.id.tv_detail_title).equals("工业图像缺陷识别算法"));
        assertTrue(text(t, R.id.tv_detail_contact).contains("13900000016"));
        // demo is the publisher of this trade, so favouriting it is refused. lisi, logged in next,
        // may favourite it.
        Support.login("demo", "123456");
        t.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("不能收藏自己发布的信息");
        Support.login("lisi", "654321");
        t.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("收藏成功");
    }

    /** Publishing from the tab's button: refused logged out; the form checks and sends; the list shows it. */
    @Test
    public void publishTrade() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AchievementsTransFragment tab = tab(main);
        // Logged out, the plus button only shows a toast and starts no screen.
        tab.getView().findViewById(R.id.normal_plus).performClick();
        Support.toast("登录后才可发布成果转化");
        Support.login("demo", "123456");
        tab.getView().findViewById(R.id.normal_plus).performClick();
        CreateTradeActivity form = Support.next(main, CreateTradeActivity.class);
        // The spinners fill from the backend. Without this wait, setSelection(2) below could run
        // on a class spinner with fewer than three entries.
        Support.idleUntil(() -> ((Spinner) form.findViewById(R.id.sp_trade_area)).getCount() == 2
                && ((Spinner) form.findViewById(R.id.sp_trade_class)).getCount() == 3);
        // Submitting the empty form is refused.
        form.findViewById(R.id.bt_trade_submit).performClick();
        Support.toast("请填写完整的成果信息");
        // ids and values are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.et_trade_name, R.id.et_trade_body, R.id.et_trade_tag, R.id.et_trade_price,
                R.id.et_trade_quality, R.id.et_trade_type, R.id.et_trade_pname, R.id.et_trade_pphone};
        String[] values = {"石墨烯导热膜", "高导热", "中试", "100000", "工艺", "转让", "赵工", "13911112222"};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        ((Spinner) form.findViewById(R.id.sp_trade_class)).setSelection(2);
        form.findViewById(R.id.bt_trade_submit).performClick();
        Support.toast("发布成功");
        assertTrue(form.isFinishing());
        // Reads the stored row straight from the backend, so the check covers what was sent, not
        // what the screen shows.
        JsonObject saved = backend.find("trades", "goods_name", "石墨烯导热膜");
        // Class entry 2 was stored as 电子信息.
        assertEquals("电子信息", saved.get("gc_name").getAsString());
        // member_id 1 comes from demo's login, not from the form.
        assertEquals("1", saved.get("member_id").getAsString());

        ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.viewPager)).setCurrentItem(1);
        // The trades list loaded before the publish, so it is refreshed by hand. The new trade
        // then comes first.
        tab.transferListFragment.onRefresh();
        waitRows(tab.transferListFragment, 5, R.id.tv_trade_title, "石墨烯导热膜");
        // Takes the published row out of the store again.
        backend.store().getAsJsonArray("trades").remove(saved);
    }

    /** From a profile: the user's trades and demands, and an expert's introduction. */
    @Test
    public void userAchievementsFromProfile() {
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("uid", "2").putExtra("uname", "lisi")).setup().get();
        // The introduction link only becomes visible after the profile loads.
        Support.idleUntil(() -> profile.findViewById(R.id.tv_user_introduce).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.tv_user_achievements).performClick();
        UserAchievementsTransActivity mine = Support.next(profile, UserAchievementsTransActivity.class);
        // The title reads Ta的成果 on another user's profile.
        assertEquals("Ta的成果", text(mine.getWindow().getDecorView(), R.id.titlebar_tv));
        UserAchievementsTransFragment f = (UserAchievementsTransFragment) mine.getSupportFragmentManager().findFragmentById(R.id.container);
        waitRows(f.userTradesFragment, 4, R.id.tv_trade_title, "高强度陶瓷纤维");
        waitRows(f.userDemandFragment, 3, R.id.tv_demand_title, "芯片封装良率难题");

        profile.findViewById(R.id.tv_user_introduce).performClick();
        // The introduction opens the same activity class, showing an introduction instead of
        // lists.
        UserAchievementsTransActivity intro = Support.next(profile, UserAchievementsTransActivity.class);
        View v = intro.getWindow().getDecorView();
        // The introduction view is added after loading, so it may be null until then.
        Support.idleUntil(() -> v.findViewById(R.id.tv_introduce_content) != null);
        assertEquals("专家简介", text(v, R.id.titlebar_tv));
        assertEquals("李思", text(v, R.id.tv_introduce_name));
        // Compared with the stored text, not with a fixed string.
        assertEquals(backend.find("users", "member_id", "2").get("member_introduce").getAsString(), text(v, R.id.tv_introduce_content));
    }

    /** A new row on reload: the list learns of it at once, so a layout pass before it is shown again holds. */
    @Test
    public void userListsReloadWithNewRow() throws Exception {
        UserAchievementsTransFragment f = (UserAchievementsTransFragment) lisiAchievements().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
        // Serializing and parsing again copies demand 5, so the edits below leave the stored
        // original unchanged.
        JsonObject demand = new JsonParser().parse(backend.find("demands", "demand_id", "5").toString()).getAsJsonObject();
        demand.addProperty("demand_id", "7");
        demand.addProperty("demand_name", "陶瓷涂层检测");
        backend.store().getAsJsonArray("demands").add(demand);
        // The reload runs while the list still shows 3 rows. layoutOnChange then lays the list out
        // right after the count changes.
        f.userDemandFragment.refresh();
        layoutOnChange(f.userDemandFragment, 3);
        // The added demand comes back as the first row.
        waitRows(f.userDemandFragment, 4, R.id.tv_demand_title, "陶瓷涂层检测");

        // The same copying as above, here for trade 7, which becomes trade 8.
        JsonObject trade = new JsonParser().parse(backend.find("trades", "goods_id", "7").toString()).getAsJsonObject();
        trade.addProperty("goods_id", "8");
        trade.addProperty("goods_name", "碳化硅晶片");
        backend.store().getAsJsonArray("trades").add(trade);
        f.userTradesFragment.refresh();
        layoutOnChange(f.userTradesFragment, 4);
        waitRows(f.userTradesFragment, 5, R.id.tv_trade_title, "碳化硅晶片");
    }

    /** Leaving the user's lists within the second a pull or a load-more waits. */
    @Test
    public void leaveUserListsWhileReloadWaits() {
        ActivityController<UserAchievementsTransActivity> c = lisiAchievements();
        UserAchievementsTransFragment f = (UserAchievementsTransFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Each list starts both a pull refresh and a load-more, which the method comment says wait
        // a second.
        f.userDemandFragment.onRefresh();
        f.userDemandFragment.loadMore();
        f.userTradesFragment.onRefresh();
        f.userTradesFragment.loadMore();
        // The screen is destroyed before those waits end.
        c.pause().stop().destroy();
        // Advancing the fake clock two seconds runs the delayed tasks after destruction. The test
        // fails if any of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(c.get().isDestroyed());
    }
}
