/*
 * Hosts the user's favourites as seven swipeable tabs: goods, services, transfers, demands, labs,
 * devices and experiments, each a separate fragment under a Chinese title. initPager fills
 * mTabPagerItems, then initView builds the ViewPagerFragmentAdapter from that list and binds the
 * TabPageIndicator to the pager, so the tab order is the order of the add calls. The title bar's
 * back arrow closes the page.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.viewpagerindicator.UnderlinePageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.ui.fragment.FavDemandsFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavDeviceFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavExperimentFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavGoodsFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavLabFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavServiceFragment;
import com.lorlazo.keyanzhushou.ui.fragment.FavTradeFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 */

public class FavActivity extends FragmentActivity {
    private TabPageIndicator tabPageIndicator;
    private UnderlinePageIndicator tab_fav;
    private ViewPager vp_fav;
    private List<Fragment> fag_fav;
    private TitleBuilder titleBuilder;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Ordered list of tab title and fragment pairs; its order is the order of the tabs.
     */
    private List<TabPagerItem> mTabPagerItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        // initView hands mTabPagerItems to the adapter, so the tab list has to be complete before
        // it runs.
        initPager();
        initView();
    }

    /**
     * Tabs are added in display order, which differs from the tf/tp numbering: services is added
     * second and transfers third. The integer passed to each fragment is kept as written, and the
     * last four fragments all receive 3.
     */
    private void initPager() {
        FavGoodsFragment tf1 = new FavGoodsFragment(0);
        TabPagerItem tp1 = new TabPagerItem("商品", tf1);
        mTabPagerItems.add(tp1);
        FavServiceFragment tf3 = new FavServiceFragment(2);
        TabPagerItem tp3 = new TabPagerItem("服务", tf3);
        mTabPagerItems.add(tp3);
        FavTradeFragment tf2 = new FavTradeFragment(1);
        TabPagerItem tp2 = new TabPagerItem("转让", tf2);
        mTabPagerItems.add(tp2);
        FavDemandsFragment tf4 = new FavDemandsFragment(3);
        TabPagerItem tp4 = new TabPagerItem("需求", tf4);
        mTabPagerItems.add(tp4);
        FavLabFragment tf6 = new FavLabFragment(3);
        TabPagerItem tp6 = new TabPagerItem("实验室", tf6);
        mTabPagerItems.add(tp6);
        FavDeviceFragment tf5 = new FavDeviceFragment(3);
        TabPagerItem tp5 = new TabPagerItem("仪器设备", tf5);
        mTabPagerItems.add(tp5);
        FavExperimentFragment tf7 = new FavExperimentFragment(3);
        TabPagerItem tp7 = new TabPagerItem("实验", tf7);
        mTabPagerItems.add(tp7);

    }

    private void initView() {
        // The title bar is kept in a field; its back arrow finishes the activity.
        titleBuilder = new TitleBuilder(this)
                .setTitleText("我的收藏")//标题文本
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        vp_fav = (ViewPager) findViewById(R.id.vp_fav);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_fav);
        // The adapter uses the support fragment manager so the fragments attach to this
        // FragmentActivity; TabPageIndicator needs the pager to already have an adapter when it is
        // bound, so setAdapter comes first.
        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), mTabPagerItems);
        vp_fav.setAdapter(mViewPagerFragmentAdapter);
        //将标签指示器绑定到ViewPager
        tabPageIndicator.setViewPager(vp_fav);

    }

}
