package com.lorlazo.keyanzhushou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** Names of the goods a list shows, once it shows some. */
    static List<String> goods(ListView lv) {
        List<String> out = new ArrayList<>();
        Support.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof Goods) out.add(((Goods) o).getGoodsName());
        }
        return out;
    }

    /** Goods of a category, sorted by the tabs. */
    @Test
    public void goodsList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("cateId", "1").putExtra("cateName", "化学试剂");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, i).setup().get();
        ListView lv = a.findViewById(R.id.subListView);
        assertEquals("[乙酸乙酯 500ml, 氯化钠 分析纯, 丙酮 500ml, 无水乙醇 500ml]", goods(lv).toString());
    }
}
