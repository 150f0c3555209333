package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    static Backend backend;

    @BeforeClass
    public static void start() throws Exception {
        backend = new Backend();
    }

    @AfterClass
    public static void stop() {
        backend.close();
    }

    /** Logs in through the backend's login route and keeps the issued key and uid. */
    static void login(String name, String password) throws Exception {
        JsonObject d = new JsonParser().parse(new String(new URL(System.getProperty("app.api.base")
                + "/api/index.php?act=login&username=" + name + "&password=" + password).openStream().readAllBytes(), "UTF-8"))
                .getAsJsonObject().getAsJsonObject("datas");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "key", d.get("key").getAsString());
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "uid", d.get("uid").getAsString());
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeDetailFavourite() throws Exception {
        Trade trade = new Gson().fromJson(backend.find("trades", "goods_id", "2"), Trade.class);
        TransferDetailActivity detail = Robolectric.buildActivity(TransferDetailActivity.class,
                new Intent().putExtra("trade", trade)).setup().get();
        Support.idleUntil(() -> text(detail, R.id.tv_detail_title).equals("锂电池隔膜涂层工艺"));
        assertTrue(text(detail, R.id.tv_detail_contact).contains("13900000012"));
        detail.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("请登录后执行此操作");
        login("lisi", "654321");
        detail.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("收藏成功");
        detail.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("取消收藏成功");
        Demand demand = new Gson().fromJson(backend.find("demands", "demand_id", "2"), Demand.class);
        DemandDetailActivity dd = Robolectric.buildActivity(DemandDetailActivity.class,
                new Intent().putExtra("demand", demand)).setup().get();
        Support.idleUntil(() -> text(dd, R.id.tv_detail_info).contains("浏览: 8"));
        dd.findViewById(R.id.iv_detail_fav).performClick();
        Support.toast("收藏成功");
    }
}
