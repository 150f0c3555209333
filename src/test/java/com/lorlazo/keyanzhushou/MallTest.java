package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.scan.CaptureActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.LoginActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

    static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new Backend();
    }

    @AfterClass
    public static void stop() {
        backend.close();
    }

    /** Logs the user in at the backend and keeps the key it issued, as LoginActivity does. */
    static void login(String name, String password) throws Exception {
        String json = new String(new URL(System.getProperty("app.api.base") + "/api/index.php?act=login&username="
                + name + "&password=" + password).openStream().readAllBytes(), StandardCharsets.UTF_8);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "key",
                new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("datas").get("key").getAsString());
    }

    /** Waits until the list shows these goods names, in this order. */
    static void expectGoods(ListView lv, String names) {
        Support.idleUntil(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                Object o = lv.getAdapter().getItem(i);
                if (o instanceof Goods) out.add(((Goods) o).getGoodsName());
            }
            return out.toString().equals(names);
        });
    }

    static GoodsListActivity goods(Intent intent) {
        return Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
    }

    static Intent goodsIntent(String extra, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra(extra, value).putExtra("cateName", "商品");
    }

    static void assertStarted(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    /** Goods by category (sorted by the tabs), keyword and scanned code; empty result; product page; cart. */
    @Test
    public void goodsList() throws Exception {
        GoodsListActivity a = goods(goodsIntent("cateId", "1"));
        ListView lv = a.findViewById(R.id.subListView);
        expectGoods(lv, "[乙酸乙酯 500ml, 氯化钠 分析纯, 丙酮 500ml, 无水乙醇 500ml]");
        a.findViewById(R.id.rb_sort_price).performClick();
        expectGoods(lv, "[氯化钠 分析纯, 无水乙醇 500ml, 乙酸乙酯 500ml, 丙酮 500ml]");
        a.findViewById(R.id.rb_sort_price).performClick();
        expectGoods(lv, "[丙酮 500ml, 乙酸乙酯 500ml, 无水乙醇 500ml, 氯化钠 分析纯]");
        a.findViewById(R.id.rb_sort_sell).performClick();
        expectGoods(lv, "[乙酸乙酯 500ml, 丙酮 500ml, 无水乙醇 500ml, 氯化钠 分析纯]");
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_item_shop).performClick();
        assertEquals("http://shop.example/wap/tmpl/product_detail.html?goods_id=7",
                shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.fab_cart).performClick();
        assertStarted(a, LoginActivity.class);

        expectGoods(goods(goodsIntent("keyWords", "乙")).findViewById(R.id.subListView), "[乙酸乙酯 500ml, 无水乙醇 500ml]");

        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ((EditText) scan.findViewById(R.id.et_scan_code)).setText("6901234567003");
        scan.findViewById(R.id.btn_scan_ok).performClick();
        expectGoods(Support.next(scan, GoodsListActivity.class).findViewById(R.id.subListView), "[氯化钠 分析纯]");

        GoodsListActivity none = goods(goodsIntent("keyWords", "离心管"));
        TextView prompt = none.findViewById(R.id.tv_no_data);
        Support.idleUntil(() -> prompt.isShown());
        assertEquals("未找到您想要的东东?点击反馈", prompt.getText().toString());
        none.findViewById(R.id.ll_no_data).performClick();
        assertStarted(none, LoginActivity.class);

        login("demo", "123456");
        GoodsListActivity in = goods(goodsIntent("cateId", "2"));
        in.findViewById(R.id.fab_cart).performClick();
        Intent cart = shadowOf(in).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("http://shop.example/wap/tmpl/cart_list.html", cart.getStringExtra("url"));
    }
}
