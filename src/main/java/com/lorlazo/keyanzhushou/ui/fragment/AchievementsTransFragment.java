/*
 * Shows two list pages in a ViewPager with a tab indicator: demand at index 0 and transfer at
 * index 1. A right-side drawer lists trade categories, and picking one passes that category's id
 * to the list on the current tab. Categories come from the ACache entry "trade_classes" or, if it
 * is missing, from the AchievementsTrans service, which then fills the cache. Handler message 4
 * chooses between the two sources and message 5 builds the name-to-id map and drawer titles.
 * curTag, updated by the page listener, decides which list selectItem and backRefresh act on.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.bean.TradeClassListData;
import com.lorlazo.keyanzhushou.bean.TradeClassListDatas;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.CreateTradeActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AchievementsTransFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AchievementsTransFragment";

    private ViewPager mViewPager;
    /**
     * Filled in onCreate, before onViewCreated builds the pager adapter from it, so the tabs exist
     * when the pager first asks for pages.
     */
    private List<TabPagerItem> mTabs = new ArrayList<TabPagerItem>();
    private TabPageIndicator mSlidingTabLayout;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Index 0 is always the all-categories entry; category names follow it in server order, which
     * makes a drawer position line up with a title.
     */
    private List<String> mClassTitles = new ArrayList<String>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Tracks whether the title button last opened or closed the drawer. Closing it by picking an
     * item does not reset this flag.
     */
    private boolean clicked = false;
    private TradeClassListDatas goodCateListData;
    private ACache aCache;
    private FloatingActionButton fab;
    public TransferListFragment transferListFragment;
    public DemandListFragment demandListFragment;
    private String classNowId;
    /**
     * Maps category name to id. It is built only by message 5, which also adds the names that make
     * positions above 0 selectable.
     */
    private HashMap<String, String> classId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTabPagerItem();
    }

    private void createTabPagerItem() {
        // Added in this order so tab index 0 is the demand list and 1 the transfer list, matching
        // the curTag checks below.
        demandListFragment = new DemandListFragment(0);
        transferListFragment = new TransferListFragment(1);
        mTabs.add(new TabPagerItem(getString(R.string.main_tab_section1), demandListFragment));
        mTabs.add(new TabPagerItem(getString(R.string.main_tab_section2), transferListFragment));

    }

    private int curTag;

    private void getCurTag() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the page on the left of the visible area, so curTag
                // can briefly point at the left page until onPageSelected fires.
                curTag = position;
            }

            @Override
            public void onPageSelected(int position) {
                curTag = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_viewpager, container, false);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) rootView.findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        fab = (FloatingActionButton) rootView.findViewById(R.id.normal_plus);
        fab.setOnClickListener(this);
        // Makes the inflated root fill its container in both directions.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mTabs));
        mSlidingTabLayout = (TabPageIndicator) view.findViewById(R.id.tabLayout);
        mSlidingTabLayout.setViewPager(mViewPager);
        initDrawer(savedInstanceState);
        getCurTag();
        // Puts the category button on the host activity's title bar; each tap opens or closes the
        // right drawer according to clicked.
        new TitleBuilder(getActivity()).setRightImage(R.drawable.icon_circle_cate).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!clicked) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    clicked = true;
                } else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    clicked = false;
                }
            }
        });
        classNowId="";
        aCache=ACache.get(getActivity());
        // Handled after this method returns, on the thread the fragment was created on; aCache is
        // assigned first because message 4 reads it.
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Refreshes only the list on the visible tab; the other list keeps its current data.
     */
    public void backRefresh() {

        if(curTag==0){
            demandListFragment.refresh();
            Log.e(TAG,"demandListFragment.refresh");
        }else if(curTag==1){
            transferListFragment.refresh();
        }
    }
    /**
     * The drawer starts with just the all-categories entry, and message 5 appends the rest later
     * through the same adapter.
     */
    private void initDrawer(Bundle savedInstanceState) {
        mClassTitles.clear();
        mClassTitles.add("所有分类");
        arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.drawer_list_item, mClassTitles);
        mDrawerList.setAdapter(arrayAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        if (savedInstanceState == null) {
            // On a fresh start, position 0 with is_load false only closes the drawer and checks
            // the first row; neither list's category changes.
            selectItem(0, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normal_plus:
                // When Shopnc.isHaveKey returns true, only a toast is shown; otherwise
                // CreateTradeActivity is opened.
                if (Shopnc.isHaveKey(getActivity())) {
                    ToastUtils.showToast(getActivity(), "登录后才可发布成果转化", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreateTradeActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectItem(position, true);
        }
    }

    /**
     * Applies the chosen category to the list of the current tab
     */
    private void selectItem(int position, boolean is_load) {
        // The drawer is closed first, on every selection path.
        mDrawerLayout.closeDrawer(Gravity.RIGHT);

        if (position != 0) {
            // Found by title text, so when two categories share a name both rows resolve to the id
            // put into the map last.
            classNowId = classId.get(mClassTitles.get(position));
            if (curTag == 1) {
                transferListFragment.setClassNowId(classNowId);
            } else {
                demandListFragment.setClassNowId(classNowId);
            }
        } else {
            // Picking all-categories sends "0" only on a real tap; the initial call from
            // initDrawer passes false and leaves both lists alone.
            if (is_load) {
                if (curTag == 1) {
                    transferListFragment.setClassNowId("0");
                } else {
                    demandListFragment.setClassNowId("0");
                }
            }
        }
        // Highlight the selected item
        mDrawerList.setItemChecked(position, true);
    }

    /**
     * Resets the titles to just the first entry so the names appended by message 5 are not
     * doubled. On failure nothing is cached and the drawer keeps only that entry.
     */
    private void initClassData() {
        mClassTitles.clear();
        mClassTitles.add("所有分类");
        ServiceGenerator.createService(AchievementsTrans.class, "https://research.example/api").getTradeClasses(new Callback<TradeClassListData>() {
            @Override
            public void success(TradeClassListData tradeClassListData, Response response) {
                // Cached before message 5 is posted, so later views take the cache branch of
                // message 4 and skip the request.
                aCache.put("trade_classes", tradeClassListData.getDatas());
                goodCateListData = tradeClassListData.getDatas();
                Log.e(TAG,"成果转化分类"+response.getUrl()+goodCateListData.getTradeClassList().toString() );
                handler.sendEmptyMessage(5);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });


    }

    /**
     * Created with the fragment's constructor thread's looper, so messages 4 and 5 run on that
     * thread along with the view updates they make.
     */
    private final MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        WeakReference<AchievementsTransFragment> weakReference;

        public MyHandler(AchievementsTransFragment fragment) {
            weakReference = new WeakReference<AchievementsTransFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fragment is read through a weak reference, and the messages are skipped once it
            // has been collected.
            AchievementsTransFragment fragment = weakReference.get();
            //更新UI
            if (fragment != null) {
                switch (msg.what) {
                    case 4:
                        //初始化分类数据
                        if (aCache.getAsObject("trade_classes") == null) { //没有缓存
                            initClassData();
                        } else { //有缓存
                            goodCateListData = (TradeClassListDatas) aCache.getAsObject("trade_classes");
                            handler.sendEmptyMessage(5);
                        }
                        break;
                    case 5:
                        // Rebuilt on every message 5. Titles are appended after what is already in
                        // mClassTitles; for example classes A (id "1") and B (id "2") give titles
                        // [all, A, B], so drawer position 2 resolves to "2".
                        classId=new HashMap<String, String>();
                        for (int i = 0; i < goodCateListData.getTradeClassList().size(); i++) {
                            classId.put(goodCateListData.getTradeClassList().get(i).getGcName()
                                    , goodCateListData.getTradeClassList().get(i).getGcId());
                            mClassTitles.add(goodCateListData.getTradeClassList().get(i).getGcName());
                        }
                        // Without this notify, the ListView would keep showing only the entries it
                        // had already drawn.
                        arrayAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }


}
