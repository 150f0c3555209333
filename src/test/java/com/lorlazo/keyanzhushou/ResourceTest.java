/*
 * Robolectric tests that drive the app's resource screens against an in-process Backend: service
 * lists, details and booking; labs and devices with their category drawer; experiments; research
 * units; search results. Each test can seed or change the backend's store before building an
 * activity, then taps views, waits with Support.idleUntil, and checks screen text, toasts and
 * stored rows. The static backend is made fresh before each test and closed after it, and the
 * faved helper reads it. The private helpers below wait for an adapter to reach an exact row
 * count, click rows, and read texts and icon resource ids.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.bean.Depart;
import com.lorlazo.keyanzhushou.model.ExploreMessage;
import com.lorlazo.keyanzhushou.ui.activity.DepartDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.DepartListActivity;
import com.lorlazo.keyanzhushou.ui.activity.DeviceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ExperimentActivity;
import com.lorlazo.keyanzhushou.ui.activity.ExpertListActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabListActivity;
import com.lorlazo.keyanzhushou.ui.activity.MainTabActivity;
import com.lorlazo.keyanzhushou.ui.activity.SearchResultActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceListActivity;
import com.lorlazo.keyanzhushou.ui.activity.SubscribeActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferListActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.ui.fragment.ResourceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

/**
 * Robolectric runs the real Android framework classes on the JVM, so activities are built and
 * clicked without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    /**
     * Static so that the static faved helper can read it. Each test works only on the instance
     * that start makes for it.
     */
    static Backend backend;

    @Before
    public void start() throws Exception {
        // Runs before every test. Tests change this store before building their activity, so the
        // backend must exist first.
        backend = new Backend();
    }

    @After
    public void stop() {
        // JUnit runs this after every test, including failed ones, so each backend is closed
        // before the next one is made.
        backend.close();
    }
    /** The list (or grid) once it shows count rows, footer included. */
    private static <T extends AdapterView<?>> T rows(View root, int id, int count) {
        // The cast is unchecked because of erasure. A wrong T in the caller fails with
        // ClassCastException at the caller's assignment, not here.
        @SuppressWarnings("unchecked") T lv = (T) root.findViewById(id);
        // Waits for an exact count, so callers add the footer row themselves. For example, 4 + 1
        // means four services plus the load-more footer, while drawers and entrance grids have no
        // footer and pass the bare count.
        Support.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
        return lv;
    }

    private static void click(AdapterView<?> lv, int position) {
        // Builds a new row view with a null convertView and passes the position as both position
        // and id, so a listener that reads the id also gets the position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // The shadow reports which resource the drawable was loaded from, so icons can be compared
        // with R.drawable ids. A null drawable fails here, which is why callers wait for one
        // first.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

        /**
         * Scans every resources_favs row and returns true on the first row that matches both the
         * type and the id as strings. It returns false when the table is empty.
         */
        private static boolean faved(String type, String id) {
        for (JsonObject f : backend.rows("resource_favs"))
            if (f.get("fav_type").getAsString().equals(type) && f.get("fav_id").getAsString().equals(id)) return true;
        return false;
    }

    /** A unit's services; a service's detail with favourite; booking it checks the dates and stores the booking. */
    @Test
    public void serviceDetailFavouriteAndBooking() throws Exception {
        // The favourite and booking steps below need a logged-in user. Without a login the lab
        // test shows they are refused with a toast.
        Support.login("demo", "123456");
        // departId 3 with an empty cateId gives unit 3's services in any category.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
                .putExtra("cateName", "服务列表").putExtra("cateId", "").putExtra("departId", "3");
        ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class, in).setup().get();
        ListView lv = rows(services.getWindow().getDecorView(), R.id.list_fragment_trade, 4 + 1);
        click(lv, 0);
        ServiceDetailActivity detail = Support.next(services, ServiceDetailActivity.class);
        assertEquals("样品红外光谱测试", text(detail, R.id.tv_service_name));
        assertEquals("¥150.00/样", text(detail, R.id.tv_service_price));
        // The favourite state arrives after the screen opens, so icon() would fail on a null
        // drawable without this wait.
        Support.idleUntil(() -> ((ImageView) detail.findViewById(R.id.iv_service_op_fav)).getDrawable() != null);
        assertEquals(R.drawable.icon_nofav_white, icon(detail, R.id.iv_service_op_fav));
        // The two taps first add and then remove the favourite, and resource_favs is checked after
        // each toast.
        detail.findViewById(R.id.iv_service_op_fav).performClick();
        Support.toast("收藏成功");
        assertTrue(faved("service", "1"));
        detail.findViewById(R.id.iv_service_op_fav).performClick();
        Support.toast("取消收藏成功");
        assertTrue(!faved("service", "1"));

        detail.findViewById(R.id.btn_service_subscribe).performClick();
        SubscribeActivity book = Support.next(detail, SubscribeActivity.class);
        RadioGroup companies = (RadioGroup) book.findViewById(R.id.rg_service_company);
        // The companies load asynchronously. Picking the second of the two is what makes the
        // stored yuyue_company_id "2".
        Support.idleUntil(() -> companies.getChildCount() == 2);
        ((RadioButton) companies.getChildAt(1)).performClick();
        // As the last assertion checks, choosing this second payment option stores pay way "0".
        book.findViewById(R.id.rb_pay_2).performClick();
        // Submitting with no dates set must be refused before anything is stored.
        book.findViewById(R.id.normal_plus).performClick();
        Support.toast("请选择开始和结束日期");
        book.findViewById(R.id.tv_subscribe_start).performClick();
        // The date-picker callback is called directly, with a zero-based month, so 0 means
        // January. The field tapped just before it is the one that receives the date.
        book.onDateSet(null, 2027, 0, 12);
        book.findViewById(R.id.tv_subscribe_end).performClick();
        book.onDateSet(null, 2027, 0, 12);
        book.findViewById(R.id.normal_plus).performClick();
        // A start date equal to the end date is refused.
        Support.toast("起始日期不能相同");
        // No field is tapped first, so the date goes to the end field tapped last. The booking
        // becomes the 12th to the 15th of January, which is accepted.
        book.onDateSet(null, 2027, 0, 15);
        book.findViewById(R.id.normal_plus).performClick();
        Support.toast("预约信息提交成功");
        assertTrue(book.isFinishing());
        // The first stored order. Its service id is 1 because the first row was opened, and its
        // company id is 2 because of the radio choice above.
        JsonObject order = backend.rows("service_orders").get(0);
        assertEquals("1", order.get("yuyue_service_id").getAsString());
        assertEquals("1", order.get("yuyue_member_id").getAsString());
        assertEquals("2", order.get("yuyue_company_id").getAsString());
        assertEquals("0", order.get("yuyue_pay_way").getAsString());
    }

    /** A booking's companies can't be read (the reply is no JSON): the screen says so and asks once. */
    @Test
    public void bookingCompaniesUnreadable() throws Exception {
        Support.login("demo", "123456");
        // Counts how many times the companies endpoint is hit, to prove the screen does not retry.
        AtomicInteger asked = new AtomicInteger();
        // Replaces the service/companies reply with bytes that are not JSON, so parsing fails on
        // the client.
        backend.route("service", "companies", r -> {
            asked.incrementAndGet();
            return "dropped".getBytes(StandardCharsets.UTF_8);
        });
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
                .putExtra("cateName", "服务列表").putExtra("cateId", "").putExtra("departId", "3");
        ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class, in).setup().get();
        click(rows(services.getWindow().getDecorView(), R.id.list_fragment_trade, 4 + 1), 0);
        ServiceDetailActivity detail = Support.next(services, ServiceDetailActivity.class);
        detail.findViewById(R.id.btn_service_subscribe).performClick();
        Support.next(detail, SubscribeActivity.class);
        Support.toast("获取公司列表数据失败");
        // Extra idle passes give any retry time to happen. A count of 1 afterwards shows there was
        // exactly one request.
        for (int i = 0; i < 100; i++) Support.idle();
        assertEquals(1, asked.get());
    }

    /** All services by page; a service's reload that fails on the way back keeps the page count. */
    @Test
    public void servicesByPageAfterFailedReload() {
        // The next loop adds five services copied from the first one, with ids 7 to 11.
        JsonArray services = backend.store().getAsJsonArray("services");
        for (int id = 7; id <= 11; id++) {
            // A parse of the row's text makes a deep copy. Without it, setting service_id would
            // change the same object for every entry.
            JsonObject s = new JsonParser().parse(services.get(0).toString()).getAsJsonObject();
            s.addProperty("service_id", String.valueOf(id));
            services.add(s);
        }
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
                .putExtra("cateName", "服务列表").putExtra("cateId", "").putExtra("departId", "");
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class, in).setup().get();
        // With no unit filter the first page shows five services plus the footer.
        ListView lv = rows(list.getWindow().getDecorView(), R.id.list_fragment_trade, 5 + 1);
        // The footer tap loads the second page, giving 10 + 1 rows.
        lv.findViewById(R.id.tv_foot_info).performClick();
        rows(list.getWindow().getDecorView(), R.id.list_fragment_trade, 10 + 1);
        click(lv, 0);
        // Captures the detail intent without running the detail screen, so a result can be handed
        // back by hand.
        Intent detail = shadowOf(list).getNextStartedActivity();
        String base = System.getProperty("app.api.base");
        // Port 1 on localhost refuses connections, so the reload that the result triggers fails
        // with the timeout toast.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, null);
        Support.toast("网络请求超时");
        // The real base is restored so that the next footer tap reaches the backend again.
        System.setProperty("app.api.base", base);
        lv.findViewById(R.id.tv_foot_info).performClick();
        // The count cannot be used to wait for the reload because it starts at 10 + 1. At 11 + 1,
        // the third page brought exactly the one remaining service, so the failed reload did not
        // shift the page number.
        Support.idleUntil(() -> lv.getAdapter().getCount() != 10 + 1);
        assertEquals(11 + 1, lv.getAdapter().getCount());
    }

    /** The 资源 tab: labs and devices by page, and the category drawer (drill down, 返回上级, filter, 所有分类). */
    @Test
    public void labsAndDevicesByPageAndCategory() {
        // The second lab loses its level, so its row must show the default text checked below.
        backend.rows("labs").get(1).remove("lab_level");
        // Adds device class 21 under parent 2. The drawer drill-down at the end of this test must
        // list it.
        backend.store().getAsJsonArray("device_classes").add(new JsonParser()
                .parse("{\"gc_id\":\"21\",\"gc_name\":\"液相色谱仪\",\"gc_parent_id\":\"2\"}"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Support.tab(main, "资源");
        ResourceFragment res = (ResourceFragment) main.getSupportFragmentManager().findFragmentByTag("资源");
        // Both list fragments make their views lazily inside the pager, so their views can be null
        // at first.
        Support.idleUntil(() -> res.labListFragment.getView() != null && res.deviceListFragment.getView() != null);
        // The first page holds ten labs plus the footer.
        ListView labs = rows(res.labListFragment.getView(), R.id.list_fragment_trade, 10 + 1);
        assertEquals("有机合成实验室", text(labs.getAdapter().getView(0, null, labs), R.id.tv_lab_title));
        assertEquals("级别：省部级重点实验室", text(labs.getAdapter().getView(0, null, labs), R.id.tv_lab_grade));
        assertEquals("级别：普通实验室", text(labs.getAdapter().getView(1, null, labs), R.id.tv_lab_grade));
        labs.findViewById(R.id.tv_foot_info).performClick();
        rows(res.labListFragment.getView(), R.id.list_fragment_trade, 12 + 1);
        // After the second page, 12 labs plus the footer, the footer reports that there are no
        // more.
        assertEquals("没有更多了", text(labs, R.id.tv_foot_info2));
        // back from a lab's page, its page of the list is read again in place
        click(labs, 10);
        Intent lab = shadowOf(main).getNextStartedActivity();
        // The store is changed before the result is returned, so the view count of 99 can only
        // come from the reload.
        backend.rows("labs").get(10).addProperty("lab_click", "99");
        shadowOf(main).receiveResult(lab, Activity.RESULT_OK, null);
        Support.idleUntil(() -> text(labs.getAdapter().getView(10, null, labs), R.id.tv_lab_views).equals("99"));
        // The count is unchanged, which shows the reloaded page replaced its rows and did not
        // append them.
        assertEquals(12 + 1, labs.getAdapter().getCount());

        // Fourteen devices plus a load-more cell that the adapter itself serves at position 14.
        AdapterView<?> devices = rows(res.deviceListFragment.getView(), R.id.list_fragment_trade, 14 + 1);
        View foot = devices.getAdapter().getView(14, null, devices);
        assertEquals("点击加载更多", text(foot, R.id.tv_load_more));
        foot.findViewById(R.id.rl_load_more).performClick();
        rows(res.deviceListFragment.getView(), R.id.list_fragment_trade, 16 + 1);
        assertEquals("没有更多了", text(devices.getAdapter().getView(16, null, devices), R.id.tv_load_more));

        // The right title-bar icon opens the category drawer: 所有分类 at the top and then three
        // categories, 4 entries in all.
        main.findViewById(R.id.titlebar_iv_right).performClick();
        ListView drawer = rows(res.getView(), R.id.left_drawer, 4);
        assertEquals("化学", drawer.getAdapter().getItem(1));
        // Drilling into 化学 replaces the top entry with 返回上级 and leaves 3 entries.
        shadowOf(drawer).performItemClick(1);
        Support.idleUntil(() -> "返回上级".equals(drawer.getAdapter().getItem(0)) && drawer.getAdapter().getCount() == 3);
        // Choosing a subcategory filters the labs down to 3 plus the footer.
        shadowOf(drawer).performItemClick(1);
        rows(res.labListFragment.getView(), R.id.list_fragment_trade, 3 + 1);
        main.findViewById(R.id.titlebar_iv_right).performClick();
        DrawerLayout drawers = res.getView().findViewById(R.id.drawer_layout);
        // the host draws no frames, so the test steps the drawer's slide itself
        Support.idleUntil(() -> {
            drawers.computeScroll();
            return drawers.isDrawerVisible(Gravity.RIGHT);
        });
        // 返回上级 restores the top level of 4 entries, with 所有分类 first.
        shadowOf(drawer).performItemClick(0);
        Support.idleUntil(() -> "所有分类".equals(drawer.getAdapter().getItem(0)) && drawer.getAdapter().getCount() == 4);
        // 所有分类 clears the filter, and the full first page of 10 + 1 returns.
        shadowOf(drawer).performItemClick(0);
        rows(res.labListFragment.getView(), R.id.list_fragment_trade, 10 + 1);

        // a swipe to the devices tab loads their categories once, when the pager settles
        ViewPager pager = res.getView().findViewById(R.id.viewPager);
        // A fake drag leftward by more than half the width makes the pager settle on the next
        // page, the devices tab.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // Keeps the largest drawer count seen during and after the settle, so a second load that
        // appended its entries would be caught even if it lasted only briefly.
        int[] most = {0};
        Support.idleUntil(() -> {
            // No frames are drawn, so the settle animation is advanced by calling computeScroll on
            // each poll.
            pager.computeScroll();
            most[0] = Math.max(most[0], drawer.getAdapter().getCount());
            // The pager has settled on page 1 when scrollX equals one page width, and by then the
            // drawer shows device categories.
            return pager.getScrollX() == pager.getWidth() && drawer.getVisibility() == View.VISIBLE
                    && "光谱仪器".equals(drawer.getAdapter().getItem(1));
        });
        for (int i = 0; i < 100; i++) {
            Support.idle();
            most[0] = Math.max(most[0], drawer.getAdapter().getCount());
        }
        // A peak above 4 would mean the categories were loaded, or appended, more than once.
        assertEquals(4, most[0]);
        assertEquals(4, drawer.getAdapter().getCount());
        shadowOf(drawer).performItemClick(2);
        // Drilling into this entry shows 返回上级 plus the one class added under parent 2 at the start
        // of this test.
        Support.idleUntil(() -> "返回上级".equals(drawer.getAdapter().getItem(0)) && drawer.getAdapter().getCount() == 2
                && drawer.getVisibility() == View.VISIBLE);
        assertEquals("液相色谱仪", drawer.getAdapter().getItem(1));
    }

    /** Lab detail (instrument and experiment open their pages), device detail (unit and lab), favourites. */
    @Test
    public void labAndDeviceDetailWithFavourites() throws Exception {
        // The lab has no level, so the detail screen must show the default level text.
        backend.rows("labs").get(0).remove("lab_level");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LabDetailActivity.class).putExtra("lab_id", "1");
        LabDetailActivity lab = Robolectric.buildActivity(LabDetailActivity.class, in).setup().get();
        Support.idleUntil(() -> text(lab, R.id.tv_lab_title).equals("有机合成实验室"));
        assertEquals("东江大学", text(lab, R.id.tv_lab_company));
        assertEquals("普通实验室", text(lab, R.id.tv_lab_level));
        // Adding a favourite before login is refused with a toast.
        lab.findViewById(R.id.iv_lab_op_fav).performClick();
        Support.toast("请登录后执行此操作");
        Support.login("demo", "123456");
        lab.findViewById(R.id.iv_lab_op_fav).performClick();
        Support.toast("收藏成功");
        // The icon changes after the toast, so the test waits for it before reading the icon id.
        Support.idleUntil(() -> icon(lab, R.id.iv_lab_op_fav) == R.drawable.icon_fav_white);
        assertTrue(faved("lab", "1"));
        lab.findViewById(R.id.iv_lab_op_fav).performClick();
        Support.toast("取消收藏成功");
        Support.idleUntil(() -> icon(lab, R.id.iv_lab_op_fav) == R.drawable.icon_nofav_white);
        assertTrue(!faved("lab", "1"));

        // The only experiment cell opens its page with the experiment id in the "id" extra.
        click(rows(lab.getWindow().getDecorView(), R.id.gv_lab_experiments, 1), 0);
        assertEquals("1", shadowOf(lab).getNextStartedActivity().getStringExtra("id"));
        click(rows(lab.getWindow().getDecorView(), R.id.gv_lab_instruments, 2), 1);
        DeviceDetailActivity device = Support.next(lab, DeviceDetailActivity.class);
        Support.idleUntil(() -> text(device, R.id.tv_device_title).equals("高效液相色谱仪"));
        assertEquals("HPLC", text(device, R.id.tv_device_en_name));
        // The refusal toast shows this device is treated as one the logged-in user published, so
        // it cannot be added to favourites.
        device.findViewById(R.id.iv_device_op_fav).performClick();
        Support.toast("不能收藏自己发布的设备");
        ListView units = rows(device.getWindow().getDecorView(), R.id.lv_device_units, 1);
        // Both the unit name and the lab name in this one row are clickable. Each opens a
        // different screen.
        View unit = units.getAdapter().getView(0, null, units);
        unit.findViewById(R.id.tv_unit_name).performClick();
        Intent depart = shadowOf(device).getNextStartedActivity();
        assertEquals(DepartDetailActivity.class.getName(), depart.getComponent().getClassName());
        assertEquals("3", depart.getStringExtra("id"));
        unit.findViewById(R.id.tv_lab_name).performClick();
        assertEquals("1", Support.next(device, LabDetailActivity.class).getIntent().getStringExtra("lab_id"));
    }

    /** Experiment: a tab per method with its instruments and consumables; a consumable opens its goods; follow. */
    @Test
    public void experimentMethodsAndFollow() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExperimentActivity.class)
                .putExtra("title", "阿司匹林的合成").putExtra("id", "1");
        // The controller is kept so the same activity can be recreated later in this test.
        ActivityController<ExperimentActivity> shown = Robolectric.buildActivity(ExperimentActivity.class, in).setup();
        ExperimentActivity exp = shown.get();
        ViewPager pager = (ViewPager) exp.findViewById(R.id.viewPager);
        // There is one tab per method. The methods arrive asynchronously, so the test waits for
        // both tabs.
        Support.idleUntil(() -> pager.getAdapter().getCount() == 2);
        assertEquals("乙酰氯法", pager.getAdapter().getPageTitle(1));
        // The method page lives in a pager fragment whose view appears after the adapter is set.
        Support.idleUntil(() -> exp.findViewById(R.id.tv_method_name) != null);
        assertEquals("乙酸酐法", text(exp, R.id.tv_method_name));
        rows(exp.getWindow().getDecorView(), R.id.gv_instruments, 2);
        // The first consumable opens the goods list, searching for its own name.
        click(rows(exp.getWindow().getDecorView(), R.id.gv_consumables, 2), 0);
        Intent goods = shadowOf(exp).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("水杨酸", goods.getStringExtra("keyWords"));
        assertEquals("搜索水杨酸结果", goods.getStringExtra("cateName"));

        // Following needs a login. The button's text flips to 取消关注 once following succeeds.
        exp.findViewById(R.id.btn_experiment_op).performClick();
        Support.toast("请登录后执行此操作");
        Support.login("demo", "123456");
        exp.findViewById(R.id.btn_experiment_op).performClick();
        Support.toast("关注成功");
        Support.idleUntil(() -> text(exp, R.id.btn_experiment_op).equals("取消关注"));
        assertTrue(faved("experiment", "1"));
        exp.findViewById(R.id.btn_experiment_op).performClick();
        Support.toast("取消关注成功");
        assertTrue(!faved("experiment", "1"));

        // turned, the screen is made again with its method tabs
        ExperimentActivity turned = shown.recreate().get();
        Support.idleUntil(() -> ((ViewPager) turned.findViewById(R.id.viewPager)).getAdapter().getCount() == 2
                && turned.findViewById(R.id.tv_method_name) != null);
        assertEquals("乙酸酐法", text(turned, R.id.tv_method_name));
    }

    /** Research units from the menu: by region, by search; a unit's counts, experts, trades, services and labs. */
    @Test
    public void researchUnitsAndTheirPages() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Support.menu(main, "科研单位");
        DepartListActivity units = Support.next(main, DepartListActivity.class);
        assertEquals("科研单位", text(units, R.id.titlebar_tv));
        View root = units.getWindow().getDecorView();
        // Three units plus the footer. The regions drawer has 3 entries, and region 1 narrows the
        // grid to 2 units.
        rows(root, R.id.gridview, 3 + 1);
        ListView regions = rows(root, R.id.left_drawer, 3);
        shadowOf(regions).performItemClick(1);
        rows(root, R.id.gridview, 2 + 1);
        ((EditText) units.findViewById(R.id.et_search)).setText("东江大学");
        units.findViewById(R.id.tv_do_search).performClick();
        ListView lv = rows(root, R.id.gridview, 1 + 1);
        click(lv, 0);
        DepartDetailActivity unit = Support.next(units, DepartDetailActivity.class);
        // The four entrances are, in order, experts, trades, services and labs, which match the
        // screens opened below.
        AdapterView<?> entrance = rows(unit.getWindow().getDecorView(), R.id.gv_entrance, 4);
        View cell = entrance.getAdapter().getView(0, null, entrance);
        // A 0 spec is MeasureSpec.UNSPECIFIED, which gives the cell's natural height. The grid's
        // layout height must equal one cell's height.
        cell.measure(0, 0);
        assertEquals(cell.getMeasuredHeight(), entrance.getLayoutParams().height);
        Support.idleUntil(() -> text(unit, R.id.tv_name).equals("东江大学科研处"));
        // The counts match the lists opened below: 2 experts (2 + 1 rows), 4 services (4 + 1) and
        // 5 labs (5 + 1).
        assertEquals("2", ((ExploreMessage) entrance.getAdapter().getItem(0)).getNum());
        assertEquals("4", ((ExploreMessage) entrance.getAdapter().getItem(2)).getNum());
        assertEquals("5", ((ExploreMessage) entrance.getAdapter().getItem(3)).getNum());

        click(entrance, 0);
        ExpertListActivity experts = Support.next(unit, ExpertListActivity.class);
        ListView ex = rows(experts.getWindow().getDecorView(), R.id.list_fragment_trade, 2 + 1);
        // Opening an expert's profile needs a login. The second expert's profile then opens with
        // uid 2.
        click(ex, 1);
        Support.toast("请登陆后查看专家信息");
        Support.login("demo", "123456");
        click(ex, 1);
        Intent profile = shadowOf(experts).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("uid"));

        click(entrance, 1);
        TransferListActivity trades = Support.next(unit, TransferListActivity.class);
        // The expected row count comes from the store: trades whose flea_depart_id is "3", plus
        // the footer.
        rows(trades.getWindow().getDecorView(), R.id.list_fragment_trade,
                (int) backend.rows("trades").stream().filter(t -> t.get("flea_depart_id").getAsString().equals("3")).count() + 1);
        click(entrance, 2);
        ServiceListActivity services = Support.next(unit, ServiceListActivity.class);
        rows(services.getWindow().getDecorView(), R.id.list_fragment_trade, 4 + 1);
        click(entrance, 3);
        LabListActivity labs = Support.next(unit, LabListActivity.class);
        assertEquals("实验室列表", text(labs, R.id.titlebar_tv));
        rows(labs.getWindow().getDecorView(), R.id.list_fragment_trade, 5 + 1);
    }

    /** Units found by a search, by page. */
    @Test
    public void unitSearchByPage() {
        // Adds eleven deep copies of the first unit, with ids 6 to 16 and names ending in the id,
        // so the search for 分部 matches all eleven.
        JsonArray departs = backend.store().getAsJsonArray("departs");
        for (int id = 6; id <= 16; id++) {
            JsonObject d = new JsonParser().parse(departs.get(0).toString()).getAsJsonObject();
            d.addProperty("depart_id", String.valueOf(id));
            d.addProperty("depart_name", "东江大学分部" + id);
            departs.add(d);
        }
        DepartListActivity units = Support.menu("科研单位", DepartListActivity.class);
        View root = units.getWindow().getDecorView();
        ListView lv = rows(root, R.id.gridview, 10 + 1);
        ((EditText) units.findViewById(R.id.et_search)).setText("分部");
        units.findViewById(R.id.tv_do_search).performClick();
        // The grid shows 10 + 1 rows both before and after the search, so the wait checks the
        // first unit's name instead of the count.
        Support.idleUntil(() -> ((Depart) lv.getAdapter().getItem(0)).getDepartName().equals("东江大学分部6"));
        lv.findViewById(R.id.tv_foot_info).performClick();
        // The second page adds only the eleventh match, after which the footer reports that there
        // are no more.
        rows(root, R.id.gridview, 11 + 1);
        assertEquals("没有更多了", text(lv, R.id.tv_foot_info2));
    }

    /** Search results of services, labs, devices and experiments are made again when the screen turns. */
    @Test
    public void searchResultsMadeAgain() {
        // The doc comment pairs search types 1 to 4 with services, labs, devices and experiments.
        // Each type is recreated right after setup.
        for (int type = 1; type <= 4; type++) {
            Intent in = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra("keyWords", "色谱").putExtra("type", type);
            SearchResultActivity turned = Robolectric.buildActivity(SearchResultActivity.class, in).setup().recreate().get();
            // Passes only once the fragment rebuilt in the container has its view.
            Support.idleUntil(() -> turned.getSupportFragmentManager().findFragmentById(R.id.container).getView() != null);
        }
    }

    /** A unit's page when the backend is out of reach: the error view, and a tap loads it once it is back. */
    @Test
    public void unitPageRetriesAfterNetworkError() {
        String base = System.getProperty("app.api.base");
        // Port 1 refuses connections, so the first load fails and shows the retry view.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), DepartDetailActivity.class)
                .putExtra("title", "西岭理工大学").putExtra("id", "4");
        DepartDetailActivity unit = Robolectric.buildActivity(DepartDetailActivity.class, in).setup().get();
        Support.toast("网络请求超时");
        assertEquals("网络错误,点击屏幕重试", text(unit, R.id.tv_no_data));
        // The base is restored before the retry tap so that the second load can reach the backend.
        System.setProperty("app.api.base", base);
        unit.findViewById(R.id.ll_no_data).performClick();
        // After a successful reload the error layout is hidden and the tv_no_info view is shown.
        Support.idleUntil(() -> unit.findViewById(R.id.tv_no_info).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unit.findViewById(R.id.ll_no_data).getVisibility());
    }
}
