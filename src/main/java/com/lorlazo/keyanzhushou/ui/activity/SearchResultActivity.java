/*
 * Shows the results of one keyword search by placing a single list fragment into the container
 * view. onCreate reads the keyword and category index from the launching intent, sets up the title
 * bar, then builds the fragment. initData must run before initPager, whose switch reads type. The
 * index follows the category order of SearchActivity's spinner.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.ui.fragment.DeviceListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ExperimentListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.LabListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.SearchGoodsResultFragment;
import com.lorlazo.keyanzhushou.ui.fragment.SearchServiceResultFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends FragmentActivity {

    private TitleBuilder titleBuilder;
    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;

    private TabPageIndicator tab_fav;
    private ViewPager vp_fav;
    private List<Fragment> fag_fav;
    private List<TabPagerItem> mTabPagerItems = new ArrayList<TabPagerItem>();
    private String keyWord = new String();
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        initData();
        initView();
        initPager();
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, replacing the empty default, and
        // that null is what the fragment constructors would receive.
        keyWord = getIntent().getStringExtra("keyWords");
        // A missing type falls back to 0, the goods search.
        type = getIntent().getIntExtra("type", 0);
    }

    private void initPager() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

        // An index outside 0 to 4 adds no fragment, leaving the container empty while the empty
        // transaction is still committed.
        switch (type) {
            // 商品搜索
            case 0:
                SearchGoodsResultFragment fragment = new SearchGoodsResultFragment(keyWord);
                // replace removes whatever fragment the container already holds before adding this
                // one.
                trans.replace(R.id.container, fragment);
                break;
            // 服务搜索
            case 1:
                SearchServiceResultFragment searchServiceResultFragment = new SearchServiceResultFragment(keyWord);
                trans.replace(R.id.container, searchServiceResultFragment);
                break;
            // 实验室搜索
            case 2:
                LabListFragment labListFragment = new LabListFragment(keyWord);
                trans.replace(R.id.container, labListFragment);
                break;
            // 设备搜索
            case 3:
                DeviceListFragment deviceListFragment = new DeviceListFragment(keyWord);
                trans.replace(R.id.container, deviceListFragment);
                break;
            // 实验搜索
            case 4:
                ExperimentListFragment experimentListFragment = new ExperimentListFragment(keyWord);
                trans.replace(R.id.container, experimentListFragment);
                break;
            default:
                break;
        }

        // Unlike commit, this does not throw if the activity's state has already been saved, at
        // the cost that the change may be lost when the activity is restored.
        trans.commitAllowingStateLoss();
    }

    private void initView() {
        // The back image on the title bar simply finishes this screen.
        titleBuilder = new TitleBuilder(this).setTitleText("搜索结果").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

}
