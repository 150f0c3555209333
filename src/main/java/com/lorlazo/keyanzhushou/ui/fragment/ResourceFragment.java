/*
 * Shows a two-tab pager of lab and device list fragments beside a right-side drawer of resource
 * categories for the visible tab, plus a floating button that opens a creation screen. Category
 * loading is driven by a Handler: message 6 loads the top level, message 7 loads the children of
 * classNowId, and message 5 copies the fetched list into the drawer once it arrives.
 * getResourceClasses empties the shared title list, id map and data list first, then fills the
 * data list from the cache or a Retrofit callback. A drawer pick either loads another level or
 * hands the chosen category id to the list fragment of the tab that curTag records from
 * page-change events.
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
import android.widget.ProgressBar;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.ResourceClass;
import com.lorlazo.keyanzhushou.bean.ResourceClasses;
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

public class ResourceFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ResourceFragment";
    /**
     * Cache keys for the top-level category lists, one per tab; child levels are never stored
     * under them.
     */
    private static final String LAB_CLASSES = "lab_classes";
    private static final String DEVICE_CLASSES = "device_classes";
    public DeviceListFragment deviceListFragment;
    public LabListFragment labListFragment;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private ViewPager mViewPager;
    private TabPageIndicator mSlidingTabLayout;
    /**
     * Index 0 is the lab tab and index 1 the device tab, and every curTag check in this class
     * relies on that order.
     */
    private List<TabPagerItem> mTabs = new ArrayList<>();
    /**
     * Backing list of arrayAdapter: row 0 is always a header ("所有分类" at the top level, "返回上级"
     * below it), and rows 1..n follow resourceClassesData in order.
     */
    private List<String> mClassTitles = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    private FloatingActionButton fab;
    /**
     * Maps a category's display name to its id; two categories with the same name share one entry,
     * and the later id wins.
     */
    private HashMap<String, String> classId = new HashMap<>();
    private List<ResourceClass> resourceClassesData = new ArrayList<>();
    private ProgressBar pb_loading;
    private String classNowId;
    private boolean clicked = false;
    private boolean is_getting = false;
    /**
     * Page index of the current tab, 0 for labs and 1 for devices, used to pick which API, cache
     * key and list fragment a drawer action targets.
     */
    private int curTag;
    private ACache aCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTabPagerItem();
    }

    /**
     * Runs from onCreate, so the tab list is built before onViewCreated hands it to the pager
     * adapter.
     */
    private void createTabPagerItem() {
        deviceListFragment = new DeviceListFragment(0);
        labListFragment = new LabListFragment(1);

        mTabs.add(new TabPagerItem("实验室", labListFragment));
        mTabs.add(new TabPagerItem("仪器设备", deviceListFragment));
    }

    private void getCurTag() {
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging, position is the page at the left edge, so curTag can briefly
                // name the left neighbour; for example, dragging from tab 1 toward tab 0 reports 0
                // before the page settles.
                curTag = position;
                Log.e(TAG, "onPageScrolled" + position);
            }

            @Override
            public void onPageSelected(int position) {
                curTag = position;
                Log.e(TAG, "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e(TAG, "onPageScrollStateChanged");
                // Once the pager settles, the top-level categories of curTag are reloaded, so the
                // drawer follows the visible tab with one load per swipe. The top-level lists come
                // from the cache while it holds them, which keeps repeated swipes off the network.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.sendEmptyMessage(6);
                }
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
        pb_loading = (ProgressBar) rootView.findViewById(R.id.pb_loading);

        fab.setOnClickListener(this);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The child fragment manager keeps the two tab fragments nested inside this fragment
        // rather than in the activity.
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mTabs));

        mSlidingTabLayout = (TabPageIndicator) view.findViewById(R.id.tabLayout);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setScrollbarFadingEnabled(true);

        initDrawer(savedInstanceState);
        getCurTag();

        new TitleBuilder(getActivity()).setRightImage(R.drawable.icon_circle_cate)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // clicked mirrors the drawer state for this toggle; selectItem() resets it.
                        if (!clicked) {
                            mDrawerLayout.openDrawer(Gravity.RIGHT);
                            clicked = true;
                        } else {
                            mDrawerLayout.closeDrawer(Gravity.RIGHT);
                            clicked = false;
                        }
                    }
                });

        // classNowId is cleared and aCache assigned before the first load is queued, because
        // getResourceClasses reads aCache when message 6 runs.
        classNowId = "";
        aCache = ACache.get(getActivity());
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only the lab list is refreshed, and only while the lab tab is the current one; on the device
     * tab nothing happens.
     */
    public void backRefresh() {
        if (curTag == 0) {
            labListFragment.refresh();
        }
    }

    /**
     * Seeds the drawer with a single header row so the adapter has data before the first load
     * replaces mClassTitles.
     */
    private void initDrawer(Bundle savedInstanceState) {

        mClassTitles.add("所有分类");

        arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.drawer_list_item, mClassTitles);
        mDrawerList.setAdapter(arrayAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);

        // With is_load false and position 0, selectItem only closes the drawer and checks row 0,
        // leaving both list fragments' filters untouched.
        if (savedInstanceState == null) {
            selectItem(0, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.normal_plus:
                if (Shopnc.isHaveKey(getActivity())) {
                    ToastUtils.showToast(getActivity(), "登录后才可发布成果转化", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreateTradeActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the drawer, resets the title-button toggle and checks the picked row; with is_load
     * true, a pick passes a category id to the current tab's list fragment.
     */
    private void selectItem(int position, boolean is_load) {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        clicked = false;

        // A non-header row resolves its id through classId by title; for example, row 2 titled X
        // gives classId.get(X).
        if (position != 0) {
            classNowId = classId.get(mClassTitles.get(position));

            if (curTag == 0) {
                labListFragment.setClassNowId(classNowId);
            } else {
                deviceListFragment.setClassNowId(classNowId);
            }

        } else if (is_load) {

            if (curTag == 0) {
                labListFragment.setClassNowId("0");
            } else {
                deviceListFragment.setClassNowId("0");
            }
        }

        mDrawerList.setItemChecked(position, true);
    }

    /**
     * The drawer title decides the action: the top header shows every item, the back header
     * reloads the top level, and a category either filters or loads its children.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mClassTitles.get(position).equals("所有分类")) {
                Log.e(TAG, "所有分类");
                selectItem(position, true);

            } else if (mClassTitles.get(position).equals("返回上级")) {
                Log.e(TAG, "返回上级分类");
                classNowId = "0";
                handler.sendEmptyMessage(7);

            } else {
                Log.e(TAG, "获取下级分类");
                // Row 0 is the header, so row n matches resourceClassesData element n - 1; for
                // example, tapping row 3 reads element 2. A category with no children filters
                // directly.
                if (resourceClassesData.get(position - 1).getHaveChild() == 0) {
                    selectItem(position, true);
                } else {
                    // A category with children becomes the new parent, and its children replace
                    // the drawer rows.
                    classNowId = classId.get(mClassTitles.get(position));
                    handler.sendEmptyMessage(7);
                }
            }
        }
    }

    /**
     * Rebuilds the drawer data for one parent id on the current tab; results reach the drawer only
     * through message 5, which appends them after the header added here.
     */
    private void getResourceClasses(final String parent_cate_id) {

        is_getting = true;
        // All three lists are emptied before any reply, so stale rows from the previous level
        // never mix with the new ones.
        resourceClassesData.clear();
        classId.clear();
        mClassTitles.clear();
        if (parent_cate_id.equals("0")) {
            mClassTitles.add("所有分类");
        } else {
            mClassTitles.add("返回上级");
        }

        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://research-helper.example/api");

        if (curTag == 0) {

            if (parent_cate_id.equals("0")) {
                // On a cache hit, the data list is replaced by the cached list rather than
                // appended to; message 5 is queued, so it runs after the caller has finished
                // switching the view to the spinner.
                if (aCache.getAsObject(LAB_CLASSES) != null) {
                    Log.e(TAG, "从缓存读取实验室分类");
                    resourceClassesData = (List<ResourceClass>) aCache.getAsObject(LAB_CLASSES);
                    handler.sendEmptyMessage(5);
                } else {
                    Log.e(TAG, "从网络读取实验室分类");
                    resourceApi.getLabClass(parent_cate_id, new Callback<ResourceClasses>() {
                        @Override
                        public void success(ResourceClasses resourceClasses, Response response) {
                            // Only this top-level lab reply is cached, stored for 172800 seconds
                            // through ACache; second-level lab replies are always fetched.
                            aCache.put(LAB_CLASSES, resourceClasses.getDatas().getResourceClasses(), 172800);
                            resourceClassesData.addAll(resourceClasses.getDatas().getResourceClasses());
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // On failure the spinner is hidden, but the drawer list stays hidden
                            // from message 6 or 7 and holds only the header row.
                            pb_loading.setVisibility(View.GONE);
                            ToastUtils.showToast(getActivity(), "网络连接超时", Toast.LENGTH_SHORT);
                        }
                    });
                }
            } else {
                Log.e(TAG, "从网络读取实验室二级分类");
                resourceApi.getLabClass(parent_cate_id, new Callback<ResourceClasses>() {
                    @Override
                    public void success(ResourceClasses resourceClasses, Response response) {
                        resourceClassesData.addAll(resourceClasses.getDatas().getResourceClasses());
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        pb_loading.setVisibility(View.GONE);
                        ToastUtils.showToast(getActivity(), "网络连接超时", Toast.LENGTH_SHORT);
                    }
                });
            }

        } else {
            // Device categories: the top level from the cache while it holds them, child levels
            // always from the network.
            if (curTag == 1) {
                if (parent_cate_id.equals("0") && aCache.getAsObject(DEVICE_CLASSES) != null) {
                    Log.e(TAG, "从缓存读取设备分类");
                    resourceClassesData = (List<ResourceClass>) aCache.getAsObject(DEVICE_CLASSES);
                    handler.sendEmptyMessage(5);
                } else {
                    Log.e(TAG, "从网络读取设备分类");
                    resourceApi.getDeviceClass(parent_cate_id, new Callback<ResourceClasses>() {
                        @Override
                        public void success(ResourceClasses resourceClasses, Response response) {
                            // Child device levels share the network path but skip the cache, so a
                            // later top-level read never returns a child list.
                            if (parent_cate_id.equals("0")) {
                                aCache.put(DEVICE_CLASSES, resourceClasses.getDatas().getResourceClasses(), 172800);
                            }
                            resourceClassesData.addAll(resourceClasses.getDatas().getResourceClasses());
                            handler.sendEmptyMessage(5);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            pb_loading.setVisibility(View.GONE);
                            ToastUtils.showToast(getActivity(), "网络连接超时", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }
    }

    /**
     * Every load and drawer update passes through this handler, which turns the asynchronous
     * callbacks and cache reads into ordered UI steps.
     */
    private final MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {

        WeakReference<ResourceFragment> weakReference;

        public MyHandler(ResourceFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once the weakly held fragment has been collected.
            ResourceFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Appends each category's title after the header and records its id, then
                    // shows the refreshed list and hides the spinner.
                    case 5:
                        for (int i = 0; i < resourceClassesData.size(); i++) {
                            classId.put(resourceClassesData.get(i).getGcName(), resourceClassesData.get(i).getGcId());
                            mClassTitles.add(resourceClassesData.get(i).getGcName());
                        }
                        is_getting = false;
                        arrayAdapter.notifyDataSetChanged();
                        mDrawerList.setVisibility(View.VISIBLE);
                        pb_loading.setVisibility(View.GONE);
                        break;
                    case 6:
                        // The load is started before the list is hidden; this works because a
                        // cache hit only queues message 5, which runs after this case completes.
                        getResourceClasses("0");
                        mDrawerList.setVisibility(View.GONE);
                        pb_loading.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        // classNowId is "0" after the back header is tapped, which loads the top
                        // level again through this same case.
                        getResourceClasses(classNowId);
                        mDrawerList.setVisibility(View.GONE);
                        pb_loading.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
