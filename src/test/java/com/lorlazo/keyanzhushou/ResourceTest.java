package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceListActivity;
import com.lorlazo.keyanzhushou.ui.activity.SubscribeActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    static Backend backend;

    @Before
    public void start() throws Exception {
        backend = new Backend();
    }

    @After
    public void stop() {
        backend.close();
    }

    /** Logs in through the backend's login route and stores the key it issued. */
    private static void logIn(String name, String password) throws Exception {
        JsonObject d = new JsonParser().parse(new String(new URL(System.getProperty("app.api.base")
                + "/api/index.php?act=login&username=" + name + "&password=" + password).openStream().readAllBytes(),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("datas");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "key", d.get("key").getAsString());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "uid", d.get("uid").getAsString());
    }

    private static ListView list(android.app.Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        Support.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        return lv;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A unit's services; a service's detail with favourite; booking it checks the dates and stores the booking. */
    @Test
    public void serviceDetailFavouriteAndBooking() throws Exception {
        logIn("demo", "123456");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceListActivity.class)
                .putExtra("cateName", "服务列表").putExtra("cateId", "").putExtra("departId", "3");
        ServiceListActivity services = Robolectric.buildActivity(ServiceListActivity.class, in).setup().get();
        ListView lv = list(services, R.id.list_fragment_trade);
        assertEquals(4 + 1, lv.getAdapter().getCount());
        shadowOf(lv).performItemClick(0);
        ServiceDetailActivity detail = Support.next(services, ServiceDetailActivity.class);
        assertEquals("样品红外光谱测试", text(detail, R.id.tv_service_name));
        assertEquals("¥150.00/样", text(detail, R.id.tv_service_price));
        detail.findViewById(R.id.iv_service_op_fav).performClick();
        Support.toast("收藏成功");
        assertEquals("service", backend.rows("resource_favs").get(1).get("fav_type").getAsString());
        detail.findViewById(R.id.iv_service_op_fav).performClick();
        Support.toast("取消收藏成功");
        assertEquals(1, backend.rows("resource_favs").size());

        detail.findViewById(R.id.btn_service_subscribe).performClick();
        SubscribeActivity book = Support.next(detail, SubscribeActivity.class);
        RadioGroup companies = (RadioGroup) book.findViewById(R.id.rg_service_company);
        Support.idleUntil(() -> companies.getChildCount() == 2);
        ((android.widget.RadioButton) companies.getChildAt(1)).performClick();
        book.findViewById(R.id.rb_pay_2).performClick();
        book.findViewById(R.id.normal_plus).performClick();
        Support.toast("请选择开始和结束日期");
        book.findViewById(R.id.tv_subscribe_start).performClick();
        book.onDateSet(null, 2027, 0, 12);
        book.findViewById(R.id.tv_subscribe_end).performClick();
        book.onDateSet(null, 2027, 0, 12);
        book.findViewById(R.id.normal_plus).performClick();
        Support.toast("起始日期不能相同");
        book.onDateSet(null, 2027, 0, 15);
        book.findViewById(R.id.normal_plus).performClick();
        Support.toast("预约信息提交成功");
        assertTrue(book.isFinishing());
        JsonObject order = backend.rows("service_orders").get(0);
        assertEquals("1", order.get("yuyue_service_id").getAsString());
        assertEquals("1", order.get("yuyue_member_id").getAsString());
        assertEquals("2", order.get("yuyue_company_id").getAsString());
        assertEquals("0", order.get("yuyue_pay_way").getAsString());
    }
}
