/*
 * Robolectric tests drive the mall's categories, specials, points centre, points exchange and
 * goods lists against a fresh Backend per test, logging in only where member data is needed.
 * expectGoods reads list items by their bean type and polls until the names match. row builds rows
 * from adapters, and points reads a member's points straight from the backend's users table.
 * fragment finds a points-centre tab by class. Several tests change the backend store or replace a
 * route before opening a screen, to check refreshed lists, refusals, unreadable replies and
 * replies that arrive after the screen is gone.
 */
package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.bean.ClassList;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.bean.Special;
import com.lorlazo.keyanzhushou.scan.CaptureActivity;
import com.lorlazo.keyanzhushou.ui.activity.FragmentHostActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodExchangeActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.MyVoucherActivity;
import com.lorlazo.keyanzhushou.ui.activity.PointsLogActivity;
import com.lorlazo.keyanzhushou.ui.activity.ScoreCenterActivity;
import com.lorlazo.keyanzhushou.ui.activity.ScoreOrderActivity;
import com.lorlazo.keyanzhushou.ui.activity.SpecialGoodsActivity;
import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.ui.fragment.ScoreGiftFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ScoreVoucherFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /**
     * Static so the static helpers points and first can reach the current test's backend.
     */
    static Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
    }

    @After
    public void stop() {
        backend.close();
    }
    /** Waits until the list shows these names (of goods, categories or specials), in this order. */
    static void expectGoods(AbsListView lv, String names) {
        // Compares against List.toString, so names must be written as "[a, b]". Items of other
        // types are skipped, and a list with no adapter yet gives "[]".
        Support.idleUntil(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                Object o = lv.getAdapter().getItem(i);
                if (o instanceof Goods) out.add(((Goods) o).getGoodsName());
                if (o instanceof ClassList) out.add(((ClassList) o).getGcName());
                if (o instanceof Special) out.add(((Special) o).getSpecialTitle());
            }
            return out.toString().equals(names);
        });
    }
    /** A row's view as its list shows it. */
    static View row(AbsListView lv, int i) {
        // A null convertView makes every call inflate a separate row view.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Points are read as a string from the users row whose member_name matches.
     */
    static String points(String user) {
        return backend.find("users", "member_name", user).get("member_points").getAsString();
    }

    /** Left categories and their sub-category grid; a sub-category and the search box open goods. */
    @Test
    public void categories() {
        FragmentHostActivity host = Support.menu("科研商城", FragmentHostActivity.class);
        AbsListView left = host.findViewById(R.id.listView), grid = host.findViewById(R.id.subListView);
        // Initially the grid shows the first category's sub-categories.
        expectGoods(left, "[化学试剂, 实验耗材, 仪器设备]");
        expectGoods(grid, "[有机试剂, 无机试剂]");
        // With a null view, only the position (1, the second category) and id matter to the click.
        left.performItemClick(null, 1, 1);
        expectGoods(grid, "[玻璃器皿, 移液耗材]");
        grid.performItemClick(null, 0, 0);
        GoodsListActivity glass = Support.next(host, GoodsListActivity.class);
        // The title bar is searched for in the whole decor view.
        assertEquals("玻璃器皿", text(glass.getWindow().getDecorView(), R.id.titlebar_tv));
        expectGoods(glass.findViewById(R.id.subListView), "[烧杯 250ml]");
        host.findViewById(R.id.tv_do_search).performClick();
        // An empty search box must start nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
        ((EditText) host.findViewById(R.id.et_search)).setText("乙醇");
        host.findViewById(R.id.tv_do_search).performClick();
        expectGoods(Support.next(host, GoodsListActivity.class).findViewById(R.id.subListView), "[无水乙醇 500ml]");

        // Points the API at a local port where nothing answers; a second mall screen must still
        // show the same categories and sub-categories.
        System.setProperty("app.api.base", "http://127.0.0.1:1");
        FragmentHostActivity cached = Support.menu("科研商城", FragmentHostActivity.class);
        expectGoods(cached.findViewById(R.id.listView), "[化学试剂, 实验耗材, 仪器设备]");
        expectGoods(cached.findViewById(R.id.subListView), "[有机试剂, 无机试剂]");
    }

    /** The specials, then one special's goods on its colour and image. */
    @Test
    public void specials() {
        FragmentHostActivity host = Support.menu("专题", FragmentHostActivity.class);
        ListView lv = host.findViewById(R.id.lv_special_list);
        // Waits for both specials, in this order.
        expectGoods(lv, "[新年实验耗材特惠, 化学试剂专场]");
        lv.performItemClick(null, 0, 0);
        SpecialGoodsActivity special = Support.next(host, SpecialGoodsActivity.class);
        assertEquals("新年实验耗材特惠", text(special.getWindow().getDecorView(), R.id.titlebar_tv));
        AbsListView grid = special.findViewById(R.id.gv_list);
        expectGoods(grid, "[烧杯 250ml, 移液枪吸头 1000μl]");
        // Both the colour and the cast to ColorDrawable are checked: the special's colour must be
        // applied as a plain colour background.
        assertEquals(Color.parseColor("#FFE0B2"), ((ColorDrawable) special.findViewById(R.id.ll_special_bg).getBackground()).getColor());
        ImageView image = special.findViewById(R.id.iv_bg);
        // The background image loads asynchronously, so the test polls for a drawable.
        Support.idleUntil(() -> image.getDrawable() != null);
        grid.performItemClick(null, 1, 1);
        // The second goods item must open its product page with goods_id 5.
        assertEquals("https://shop.example/wap/tmpl/product_detail.html?goods_id=5",
                shadowOf(special).getNextStartedActivity().getStringExtra("url"));
    }

    /** Member info; gifts and vouchers exchanged for points; the points log, my vouchers, the points orders. */
    @Test
    public void pointsCentre() throws Exception {
        Support.login("demo", "123456");
        ScoreCenterActivity score = Support.menu("积分中心", ScoreCenterActivity.class);
        // Polls because the member info arrives with a reply; demo starts with 120 points.
        Support.idleUntil(() -> text(score.getWindow().getDecorView(), R.id.tv_my_coin).equals("120"));
        assertEquals("1", text(score.getWindow().getDecorView(), R.id.tv_my_gifts));
        assertEquals("5", text(score.getWindow().getDecorView(), R.id.tv_my_voucher));

        View gifts = fragment(score, ScoreGiftFragment.class);
        ListView lv = gifts.findViewById(R.id.lv_score);
        Support.idleUntil(() -> lv.getAdapter().getCount() > 3);
        // Row 2 is a gift demo cannot afford, and row 0 one that costs 30.
        CheckBox big = row(lv, 2).findViewById(R.id.cb_gift_select), book = row(lv, 0).findViewById(R.id.cb_gift_select);
        View exchange = gifts.findViewById(R.id.food_list_take_order_button);
        big.setChecked(true);
        assertEquals("金币数不足，无法兑换", text(gifts, R.id.tv_order_cart));
        // While an unaffordable gift is checked, the exchange button is disabled and the total
        // shows the shortfall message.
        assertFalse(exchange.isEnabled());
        big.setChecked(false);
        exchange.performClick();
        // With nothing checked, the button answers with a toast instead of opening the exchange.
        Support.toast("您并没有选择");
        book.setChecked(true);
        assertEquals("总共需要30金币", text(gifts, R.id.tv_order_cart));
        exchange.performClick();
        GoodExchangeActivity ex = Support.next(score, GoodExchangeActivity.class);
        ListView addresses = ex.findViewById(R.id.lv_address);
        Support.idleUntil(() -> addresses.getAdapter().getCount() == 1);
        // An address must be picked before the exchange is accepted (see exchangeRefused).
        addresses.performItemClick(row(addresses, 0), 0, 0);
        ex.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("兑换成功");
        assertTrue(ex.isFinishing());
        // 120 - 30 = 90 once the exchange is stored.
        assertEquals("90", points("demo"));

        View vouchers = fragment(score, ScoreVoucherFragment.class);
        ListView vl = vouchers.findViewById(R.id.lv_score);
        Support.idleUntil(() -> vl.getAdapter().getCount() > 2);
        CheckBox fifty = row(vl, 1).findViewById(R.id.cb_voucher_buy);
        fifty.setChecked(true);
        vouchers.findViewById(R.id.food_list_take_order_button).performClick();
        // Demo already holds 5 vouchers at this store, so the 50 voucher in row 1 is refused.
        Support.toast("您在本店铺的可用代金券已有5张，不能兑换了");
        fifty.setChecked(false);
        ((CheckBox) row(vl, 0).findViewById(R.id.cb_voucher_buy)).setChecked(true);
        vouchers.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("兑换成功");
        // The 20-point voucher in row 0 brings the points from 90 to 70.
        Support.idleUntil(() -> points("demo").equals("70"));

        // The right title icon reloads the member info: gifts go from 1 to 2 and vouchers from 5
        // to 6.
        score.findViewById(R.id.titlebar_iv_right).performClick();
        Support.idleUntil(() -> text(score.getWindow().getDecorView(), R.id.tv_my_coin).equals("70"));
        assertEquals("2", text(score.getWindow().getDecorView(), R.id.tv_my_gifts));
        assertEquals("6", text(score.getWindow().getDecorView(), R.id.tv_my_voucher));

        score.findViewById(R.id.ll_my_coin).performClick();
        ListView log = Support.next(score, PointsLogActivity.class).findViewById(R.id.list_fragment_topic);
        Support.idleUntil(() -> log.getAdapter().getCount() > 1);
        assertEquals("兑换代金券:10元代金券", text(row(log, 0), R.id.tv_log_desc));
        // The newest log entry is the voucher exchange, at -20.
        assertEquals("-20金币", text(row(log, 0), R.id.tv_log_op));

        score.findViewById(R.id.ll_my_voucher).performClick();
        ListView mine = Support.next(score, MyVoucherActivity.class).findViewById(R.id.list_fragment_topic);
        Support.idleUntil(() -> mine.getAdapter().getCount() == 7);
        assertEquals("试剂通用", text(row(mine, 0), R.id.tv_voucher_desc));
        assertEquals("科研试剂旗舰店", text(row(mine, 0), R.id.tv_voucher_store));

        score.findViewById(R.id.ll_my_gifts).performClick();
        ScoreOrderActivity orders = Support.next(score, ScoreOrderActivity.class);
        // The orders list has no id; it is the container's first child.
        ListView ol = (ListView) ((ViewGroup) orders.findViewById(R.id.container)).getChildAt(0);
        Support.idleUntil(() -> ol.getAdapter().getCount() == 3);
        assertEquals("待发货", text(row(ol, 0), R.id.tv_order_state));
        row(ol, 0).findViewById(R.id.btn_order_op).performClick();
        Support.toast("已取消兑换");
        Support.idleUntil(() -> text(row(ol, 0), R.id.tv_order_state).equals("已取消"));
        // Cancelling the pending gift order gives its 30 points back: 70 + 30 = 100.
        assertEquals("100", points("demo"));
        // The second order offers confirmation of receipt instead of cancel.
        assertEquals("确认收货", text(row(ol, 1), R.id.btn_order_op));
        row(ol, 1).findViewById(R.id.btn_order_op).performClick();
        Support.toast("已确认收货");
        Support.idleUntil(() -> text(row(ol, 1), R.id.tv_order_state).equals("已完成"));
    }

    /** The backend refuses an exchange the member's points don't cover; nothing is spent. */
    @Test
    public void exchangeRefused() throws Exception {
        Support.login("lisi", "654321");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodExchangeActivity.class)
                .putExtra("gift_id", new ArrayList<>(Arrays.asList("3")));
        GoodExchangeActivity ex = Robolectric.buildActivity(GoodExchangeActivity.class, i).setup().get();
        ListView addresses = ex.findViewById(R.id.lv_address);
        Support.idleUntil(() -> addresses.getAdapter().getCount() == 1);
        ex.findViewById(R.id.food_list_take_order_button).performClick();
        // Without a picked address, the exchange only asks for one.
        Support.toast("请选择收货地址");
        addresses.performItemClick(row(addresses, 0), 0, 0);
        ex.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("兑换失败");
        // Resetting the toasts means the next check must see a new refusal, not the first one
        // again.
        ShadowToast.reset();
        ex.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("兑换失败");
        // Neither refused attempt may spend lisi's 40 points.
        assertEquals("40", points("lisi"));
    }

    /** The exchange's reply arrives after the user left its screen: it still tells the outcome. */
    @Test
    public void exchangeAfterLeaving() throws Exception {
        Support.login("demo", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodExchangeActivity.class)
                .putExtra("gift_id", new ArrayList<>(Arrays.asList("1")));
        ActivityController<GoodExchangeActivity> c = Robolectric.buildActivity(GoodExchangeActivity.class, i).setup();
        ListView addresses = c.get().findViewById(R.id.lv_address);
        Support.idleUntil(() -> addresses.getAdapter().getCount() == 1);
        addresses.performItemClick(row(addresses, 0), 0, 0);
        c.get().findViewById(R.id.food_list_take_order_button).performClick();
        // Waiting for the stored points proves the backend has handled the exchange before the
        // screen is destroyed.
        Support.idleUntil(() -> points("demo").equals("90"));
        c.pause().stop().destroy();
        // The success toast must still appear once the activity is gone.
        Support.toast("兑换成功");
    }

    /** After a rotation, a refresh that changes the list drops the selection and total made on the old rows. */
    @Test
    public void refreshDropsSelection() throws Exception {
        Support.login("demo", "123456");
        // The points centre is recreated once before use, so the tabs under test are the ones
        // rebuilt after recreation.
        ScoreCenterActivity score = Robolectric.buildActivity(ScoreCenterActivity.class).setup().recreate().get();
        View vouchers = fragment(score, ScoreVoucherFragment.class), gifts = fragment(score, ScoreGiftFragment.class);
        ListView vl = vouchers.findViewById(R.id.lv_score), gl = gifts.findViewById(R.id.lv_score);
        // Waits for member info and both lists together: 3 vouchers and 4 gifts.
        Support.idleUntil(() -> text(score.getWindow().getDecorView(), R.id.tv_my_coin).equals("120")
                && vl.getAdapter().getCount() == 3 && gl.getAdapter().getCount() == 4);
        ((CheckBox) row(vl, 0).findViewById(R.id.cb_voucher_buy)).setChecked(true);
        ((CheckBox) row(gl, 0).findViewById(R.id.cb_gift_select)).setChecked(true);
        assertEquals("总共需要20金币", text(vouchers, R.id.tv_order_cart));
        first("voucher_templates", "{voucher_t_id:'3',voucher_t_title:'20元代金券',voucher_t_desc:'试剂通用',voucher_t_end_date:'1798732800',"
                + "voucher_t_price:'20',voucher_t_limit:200,voucher_t_store_id:'1',voucher_t_storename:'科研试剂旗舰店',voucher_t_points:'30'}");
        // A new voucher and a new gift are put first, so every old row moves down one position.
        first("point_goods", "{pgoods_id:'4',pgoods_name:'移液器',pgoods_points:'50',pgoods_price:'99.00',pgoods_tag:'仪器'}");
        // Every attached fragment is refreshed; each one must implement
        // SwipeRefreshLayout.OnRefreshListener.
        for (Fragment f : score.getSupportFragmentManager().getFragments()) ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
        Support.idleUntil(() -> vl.getAdapter().getCount() == 4 && gl.getAdapter().getCount() == 5);
        // The selection made on the old row 0 must not carry over to the new one.
        assertEquals("请选择要兑换的项目", text(vouchers, R.id.tv_order_cart));
        vouchers.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("您没有选择");
        gifts.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("您并没有选择");
        ((CheckBox) row(vl, 0).findViewById(R.id.cb_voucher_buy)).setChecked(true);
        // Row 0 is now the inserted 30-point voucher, so checking it totals 30.
        assertEquals("总共需要30金币", text(vouchers, R.id.tv_order_cart));
        vouchers.findViewById(R.id.food_list_take_order_button).performClick();
        Support.toast("兑换成功");
        // 120 - 30 = 90.
        Support.idleUntil(() -> points("demo").equals("90"));
    }

    /** Puts this row first in a stored table. */
    static void first(String table, String row) {
        // Builds a new array with the given row first and the existing rows after it, then
        // replaces the table. The row string is parsed leniently, which accepts single quotes and
        // unquoted keys.
        JsonArray rows = new JsonArray();
        rows.add(new JsonParser().parse(row));
        for (JsonElement e : backend.store().getAsJsonArray(table)) rows.add(e);
        backend.store().add(table, rows);
    }

    /** The member's points can't be read (the reply is no JSON): each screen asks once, not again and again. */
    @Test
    public void pointsUnreadable() throws Exception {
        Support.login("demo", "123456");
        AtomicInteger asked = new AtomicInteger();
        // The route now answers with text that is not JSON, and each request is counted.
        backend.route("member_center", "pointshopMInfo", r -> {
            asked.incrementAndGet();
            return "dropped".getBytes(StandardCharsets.UTF_8);
        });
        ScoreCenterActivity score = Support.menu("积分中心", ScoreCenterActivity.class);
        ListView lv = fragment(score, ScoreGiftFragment.class).findViewById(R.id.lv_score);
        Support.idleUntil(() -> lv.getAdapter().getCount() == 4);
        // 100 idle rounds give any retry loop time to show itself.
        for (int i = 0; i < 100; i++) Support.idle();
        // At most 6 requests in total are allowed; the message reports the actual count.
        assertTrue(String.valueOf(asked.get()), asked.get() <= 6);
    }

    /** The user asks for the next page of the points log and leaves before it loads. */
    @Test
    public void pointsLogLeftWhileLoading() throws Exception {
        Support.login("demo", "123456");
        // Adds ten entries for member 1, with ids 10 to 19, so the log has more than one page.
        for (int i = 0; i < 10; i++) backend.store().getAsJsonArray("points_log").add(new JsonParser().parse(
                "{pl_id:'" + (10 + i) + "',pl_memberid:'1',pl_points:'5',pl_desc:'每日签到',pl_addtime:'1764806400'}"));
        ActivityController<PointsLogActivity> c = Robolectric.buildActivity(PointsLogActivity.class).setup();
        ListView log = c.get().findViewById(R.id.list_fragment_topic);
        // 11 rows are the first page, after which the footer offers the next one.
        Support.idleUntil(() -> log.getAdapter().getCount() == 11);
        TextView more = c.get().findViewById(R.id.tv_foot_info);
        assertEquals("点击加载更多", more.getText().toString());
        more.performClick();
        // The activity is destroyed right after asking for the next page, before the reply is
        // handled.
        c.pause().stop().destroy();
        // The test passes if the late reply arrives without throwing.
        for (int i = 0; i < 150; i++) Support.idle();
    }

    /** The view of the points centre's tab fragment of this class. */
    static View fragment(ScoreCenterActivity score, Class<?> cls) {
        // Returns the view of the first fragment of that class, and fails with the class name if
        // none is attached.
        for (Fragment f : score.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }

    static GoodsListActivity goods(Intent intent) {
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    static Intent goodsIntent(String extra, String value) {
        // The same category name, "商品", is always added, whichever extra chooses the goods.
        return new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra(extra, value).putExtra("cateName", "商品");
    }

    static void assertStarted(Activity from, Class<?> cls) {
        // Consumes the next started intent, and fails with a NullPointerException if nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /** Goods by category (sorted by the tabs), keyword and scanned code; empty result; product page; cart. */
    @Test
    public void goodsList() throws Exception {
        GoodsListActivity a = goods(goodsIntent("cateId", "1"));
        ListView lv = a.findViewById(R.id.subListView);
        expectGoods(lv, "[乙酸乙酯 500ml, 氯化钠 分析纯, 丙酮 500ml, 无水乙醇 500ml]");
        // The first price click must sort by ascending price.
        a.findViewById(R.id.rb_sort_price).performClick();
        expectGoods(lv, "[氯化钠 分析纯, 无水乙醇 500ml, 乙酸乙酯 500ml, 丙酮 500ml]");
        // A second click on the same tab reverses the order.
        a.findViewById(R.id.rb_sort_price).performClick();
        expectGoods(lv, "[丙酮 500ml, 乙酸乙酯 500ml, 无水乙醇 500ml, 氯化钠 分析纯]");
        a.findViewById(R.id.rb_sort_sell).performClick();
        expectGoods(lv, "[乙酸乙酯 500ml, 丙酮 500ml, 无水乙醇 500ml, 氯化钠 分析纯]");
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item_shop).performClick();
        // The first row, after sorting by sales, must open product page 7.
        assertEquals("https://shop.example/wap/tmpl/product_detail.html?goods_id=7",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.fab_cart).performClick();
        // Without a login, the cart opens the login screen.
        assertStarted(a, LoginActivity.class);

        expectGoods(goods(goodsIntent("keyWords", "乙")).findViewById(R.id.subListView), "[乙酸乙酯 500ml, 无水乙醇 500ml]");

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.et_scan_code)).setText("6901234567003");
        scan.findViewById(R.id.btn_scan_ok).performClick();
        expectGoods(Support.next(scan, GoodsListActivity.class).findViewById(R.id.subListView), "[氯化钠 分析纯]");

        GoodsListActivity none = goods(goodsIntent("keyWords", "离心管"));
        TextView prompt = none.findViewById(R.id.tv_no_data);
        Support.idleUntil(() -> prompt.isShown());
        // A keyword with no goods shows the feedback prompt.
        assertEquals("未找到您想要的东东?点击反馈", prompt.getText().toString());
        none.findViewById(R.id.ll_no_data).performClick();
        // The prompt also needs a login.
        assertStarted(none, LoginActivity.class);

        Support.login("demo", "123456");
        GoodsListActivity in = goods(goodsIntent("cateId", "2"));
        in.findViewById(R.id.fab_cart).performClick();
        Intent cart = shadowOf(in).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cart.getComponent().getClassName());
        // Once logged in, the cart opens the shop's cart page in the web view.
        assertEquals("https://shop.example/wap/tmpl/cart_list.html", cart.getStringExtra("url"));
    }
}
