/*
 * Shows one experiment's details with its methods as swipeable tabs, and lets the user follow or
 * unfollow it. onCreate reads the experiment id from the hosting ExperimentActivity and posts
 * GET_EXPERIMENT_INFO to a Handler. The handler then starts two independent requests, one for the
 * info and one for the follow state. The info callback posts SET_TABS, so tab building and text
 * filling happen through the handler once the response arrives. A failed info request posts 401,
 * which shows a retry panel. The follow button sends fav or cancelFav depending on isFav, and a
 * successful change posts GET_FAV_STATE to re-read the state from the server.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Context;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.ExperimentInfo;
import com.lorlazo.keyanzhushou.bean.ExperimentInfoData;
import com.lorlazo.keyanzhushou.bean.ExperimentMethod;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.ExperimentActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 查看实验的fragment
 */
public class ExperimentFragment extends Fragment {
    private static final String TAG = "ResourceFragment";
    /**
     * Handler message codes. The literal 401 is used as a fourth code, posted when the info
     * request fails.
     */
    private static final int GET_EXPERIMENT_INFO = 101;
    private static final int SET_TABS = 102;
    private static final int GET_FAV_STATE = 103;


    private TextView tv_experiment_name;
    private TextView tv_experiment_tags;
    private TextView tv_experiment_goal;

    private Button btn_experiment_op;
    private DrawerLayout mDrawerLayout;
    private TabPageIndicator mSlidingTabLayout;
    private ViewPager mViewPager;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private ListView mDrawerList;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The same list instance is given to the adapter in onViewCreated, and createTabPagerItem
     * later appends to it, so it must never be replaced.
     */
    private List<TabPagerItem> mTabs = new ArrayList<TabPagerItem>();
    private Context mContex;
    private String experimentId;
    /**
     * Cleared at the start of each info request and filled from the first returned experiment.
     */
    private List<ExperimentMethod> experimentMethods = new ArrayList<>();
    /**
     * Index of the page last scrolled or selected in the pager.
     */
    private int curTag;
    private ExperimentInfo experimentInfo;
    /**
     * Tracks whether the title button last opened the right drawer, so the next click closes it.
     */
    private boolean clicked = false;
    /**
     * Decides whether favExperiment sends cancelFav or fav. It is set by getFavState and by the
     * success callbacks of both requests.
     */
    private boolean isFav = false;
    private static final String FAV_TYPE = "experiment";

    private final MyHandler handler = new MyHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContex = getActivity();
        // The cast requires the host activity to be an ExperimentActivity; any other host throws
        // ClassCastException.
        experimentId = ((ExperimentActivity) getActivity()).geteId();
        // Posting the message, instead of calling the requests directly, defers them until after
        // onCreate returns on the main looper.
        handler.sendEmptyMessage(GET_EXPERIMENT_INFO);

    }

    /**
     * 添加tabs,并配置viewpager
     */
    private void createTabPagerItem() {
        // Builds one tab per method, in list order, titled with the method name and backed by an
        // ExperimentMethodFragment for that method.
        for (int i = 0; i < experimentMethods.size(); i++) {
            mTabs.add(new TabPagerItem(experimentMethods.get(i).getMethodName(), new ExperimentMethodFragment(experimentMethods.get(i))));
        }
        // The adapter and the indicator both need notifying. Otherwise the pager or the tab strip
        // would not show the appended tabs.
        viewPagerFragmentAdapter.notifyDataSetChanged();
        mSlidingTabLayout.notifyDataSetChanged();
        // experimentInfo is assigned in the info success callback before SET_TABS is posted, so it
        // is non-null when this runs.
        tv_experiment_name.setText(experimentInfo.getExperimentalName());
        tv_experiment_tags.setText(experimentInfo.getExperimentalLabel());
        tv_experiment_goal.setText(experimentInfo.getExperimentalContent());

    }

    /**
     * 获取当前的tag id
     */
    private void getCurTag() {
        // onPageScrolled reports the left-most visible page. During a swipe, curTag can hold the
        // previous index until onPageSelected fires.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_experiment, container, false);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) rootView.findViewById(R.id.left_drawer);
        mDrawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_experiment_name = (TextView) rootView.findViewById(R.id.tv_experiment_name);
        tv_experiment_tags = (TextView) rootView.findViewById(R.id.tv_experiment_tags);
        tv_experiment_goal = (TextView) rootView.findViewById(R.id.tv_experiment_goal);
        btn_experiment_op = (Button) rootView.findViewById(R.id.btn_experiment_op);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Uses the child fragment manager so the nested method fragments belong to this fragment.
        // The adapter starts with an empty tab list.
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mTabs);
        mViewPager.setAdapter(viewPagerFragmentAdapter);

        mSlidingTabLayout = (TabPageIndicator) view.findViewById(R.id.tabLayout);
        // The indicator is bound only after the pager has an adapter; TabPageIndicator rejects a
        // pager without one.
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setScrollbarFadingEnabled(true);


        // initDrawer wires the follow button.
        initDrawer(savedInstanceState);
        getCurTag();

        new TitleBuilder(getActivity()).setRightImage(R.drawable.icon_circle_profile).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click alternates between opening and closing the right drawer, based on the
                // clicked flag rather than the drawer's actual state.
                if (!clicked) {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    clicked = true;
                } else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    clicked = false;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initDrawer(Bundle savedInstanceState) {
        btn_experiment_op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Shopnc.isHaveKey returns true, only a login prompt toast is shown and no
                // request is made. Otherwise the follow toggle runs.
                if (Shopnc.isHaveKey(mContex)) {
                    ToastUtils.showToast(mContex, "请登录后执行此操作", Toast.LENGTH_SHORT);
                } else {
                    favExperiment();
                }
            }
        });
    }

    /**
     * Keeps the fragment through a WeakReference and ignores messages once it has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<ExperimentFragment> weakReference;

        public MyHandler(ExperimentFragment experimentFragment) {
            weakReference = new WeakReference<ExperimentFragment>(experimentFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExperimentFragment experimentFragment = weakReference.get();
            if (experimentFragment != null) {
                switch (msg.what) {
                    case GET_EXPERIMENT_INFO:
                        getExperimentInfo();
                        getFavState();

                        break;
                    case SET_TABS:
                        // Hides the error panel in case an earlier failed load left it visible.
                        ll_no_data.setVisibility(View.GONE);
                        createTabPagerItem();
                        break;
                    case GET_FAV_STATE:
                        getFavState();
                        break;
                    case 401:
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Clicking the panel re-posts GET_EXPERIMENT_INFO, which reloads both the
                        // info and the follow state.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(GET_EXPERIMENT_INFO);
                            }
                        });
                        break;
                }
            }
        }
    }

    private void getExperimentInfo() {
        // Clearing first keeps a retry from appending the same methods twice.
        experimentMethods.clear();
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://research.example/api");
        resourceApi.getExperimentInfo(experimentId, new Callback<ExperimentInfoData>() {
            @Override
            public void success(ExperimentInfoData experimentInfoData, Response response) {
                // Only the first element of the returned list is used. An empty list throws
                // IndexOutOfBoundsException inside this callback, so SET_TABS is never posted.
                experimentInfo = experimentInfoData.getDatas().getExperimentInfo().get(0);
                experimentMethods.addAll(experimentInfoData.getDatas().getExperimentInfo().get(0).getExperimentMethods());
                // Tab creation is handed to the handler rather than done here.
                handler.sendEmptyMessage(SET_TABS);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                handler.sendEmptyMessage(401);
            }
        });
    }

    private void getFavState() {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://research.example/api");
        // The user key is read from shared preferences under "key", with a fallback default, and
        // converted with toString.
        resourceApi.getFavState(experimentId, FAV_TYPE, SharedPreferencesUtils.getParam(mContex, "key", "test").toString(), new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                // The server answers with a plain string, and only "1" counts as followed. Any
                // other value, such as "0", sets the unfollowed label and isFav false.
                if (s.equals("1")) {
                    btn_experiment_op.setText("取消关注");
                    isFav = true;
                } else {
                    btn_experiment_op.setText("关注该实验");
                    isFav = false;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the button label and isFav keep their previous values.
                Log.e(TAG, error.toString());
            }
        });
    }

    private void favExperiment() {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://research.example/api");
        if (isFav) {
            resourceApi.cancelFav(experimentId, FAV_TYPE, SharedPreferencesUtils.getParam(mContex, "key", "test").toString(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    ToastUtils.showToast(mContex, "取消关注成功", Toast.LENGTH_SHORT);
                    btn_experiment_op.setText("关注该实验");
                    // The label is updated at once, and the posted GET_FAV_STATE re-reads the
                    // server state, which may overwrite it.
                    handler.sendEmptyMessage(GET_FAV_STATE);
                    isFav = false;
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtils.showToast(mContex, "操作失败", Toast.LENGTH_SHORT);
                }
            });
        } else {
            resourceApi.fav(experimentId, FAV_TYPE, SharedPreferencesUtils.getParam(mContex, "key", "test").toString(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    try {
                        // The Gson element is re-parsed with org.json so the "code" field can be
                        // read as a string. getString coerces a numeric 200 to "200".
                        JSONObject jsonObject = new JSONObject(jsonElement.toString());
                        String code = jsonObject.getString("code");
                        // "200" means the follow succeeded and "403" means the experiment is the
                        // user's own. Any other code gives no feedback and leaves isFav unchanged.
                        if (code.equals("200")) {
                            ToastUtils.showToast(mContex, "关注成功", Toast.LENGTH_SHORT);
                            btn_experiment_op.setText("取消关注");
                            handler.sendEmptyMessage(GET_FAV_STATE);
                            isFav = true;
                        } else if (code.equals("403")) {
                            ToastUtils.showToast(mContex, "不能关注自己发布的实验", Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        // A body without "code" or with malformed JSON is only printed. The button
                        // and isFav stay as they were.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.e(TAG, error.toString());
                    ToastUtils.showToast(mContex, "操作失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }


}
