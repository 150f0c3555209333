/*
 * Shows a pull-to-refresh, paged list of circles that can be filtered by a category chosen in a
 * right-hand drawer or by a typed keyword, and opens a screen for creating a new circle. Nearly
 * every load goes through MyHandler: UI events and Retrofit callbacks post integer message codes,
 * and handleMessage dispatches them to the category list request, the keyword list request, the
 * network category fetch, or the cache read that fills the drawer. The fields data, curpage,
 * isSearch and classNowId are shared across these paths. Requests read classNowId or the search
 * box, success callbacks replace or extend data, and message 1 redraws the adapter. Categories
 * come from ACache when present, otherwise from the network, which then fills the cache.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.CircleListAdapter;
import com.lorlazo.keyanzhushou.api.CircleApi;
import com.lorlazo.keyanzhushou.bean.Circle;
import com.lorlazo.keyanzhushou.bean.CircleClass;
import com.lorlazo.keyanzhushou.bean.CircleClasses;
import com.lorlazo.keyanzhushou.bean.Circles;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.CreateCircleActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class AllCircleFragment extends Fragment implements View.OnClickListener,FootUpdate.LoadMore ,SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "AllCircleFragment";
    private static final String BASE_URL = "https://circles.example/api";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list owned by mAdapter; success callbacks mutate it in place and then notify the
     * adapter, so the reference itself is never replaced.
     */
    private List<Circle> data = new ArrayList<>();
    private EditText et_search;
    private TextView tv_do_search;
    private FootUpdate mFootUpdate;
    private CircleListAdapter mAdapter;
    private boolean refresh = false;
    /**
     * Tracks whether the title-bar right button last opened the drawer; selectItem resets it to
     * false so the next tap opens the drawer again.
     */
    private boolean clicked = false;
    private boolean isSearch =false;
    /**
     * Sent as the page argument of every list request, while the page number itself travels as the
     * separate cPage string.
     */
    private static final String PAGE = "10";
    /**
     * Page number of the most recent list request, starting at 1. Messages 3 and 5 reset it to 1,
     * loadMore increments it before requesting, and a failed load-more decrements it so the same
     * page is asked again.
     */
    private int curpage = 1;
    private FloatingActionButton fab;
    /**
     * Created with a weak reference to this fragment; it handles codes 1 to 10 plus NO_DATA and
     * NETWORK_ERROR.
     */
    public MyHandler handler = new MyHandler(this);
    /**
     * NO_DATA and NETWORK_ERROR lie outside the 1 to 10 range, so they cannot collide with the
     * numbered message codes.
     */
    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    private View view;
    private ListView listView;
    private Context mContext;
    private LinearLayout ll_no_data,ll_content;
    private TextView tv_no_data;
    private static final String CACHE_CIRCLE_CLASS = "cache_circle_class";

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer titles; position 0 is always the all-categories header, and later positions line up
     * with category names.
     */
    private List<String> mClassTitles = new ArrayList<>();
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Maps category name to category id; it is built by initClass, which is also the only code
     * that adds titles beyond position 0.
     */
    private HashMap<String,String> classId;
    private List<CircleClass> circleClassesDatas;
    /**
     * Category id sent with non-search list requests; selectItem sets it to an id, or to an empty
     * string for all categories.
     */
    private String classNowId;
    private ACache aCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are only looked up here; listeners, adapters and the first loads are wired in
        // onViewCreated.
        view = View.inflate(getActivity(), R.layout.fragment_all_circle, null);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
        listView = (ListView)view.findViewById(R.id.gridview);
        ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
        ll_no_data = (LinearLayout)view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        mDrawerLayout = (DrawerLayout)view.findViewById(R.id.drawer_layout);
        mDrawerList = (ListView)view.findViewById(R.id.left_drawer);
        fab = (FloatingActionButton)view.findViewById(R.id.normal_plus);
        et_search = (EditText)view.findViewById(R.id.et_search);
        tv_do_search = (TextView)view.findViewById(R.id.tv_do_search);
        return view ;
    }

    @Override
    public void onViewCreated(View view ,Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // mContext must be set before initLoadMore and the other init calls below, which use it.
        mContext = getActivity();
        new TitleBuilder(getActivity())
                .setTitleText("所有圈子")
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this)
                .setRightImage(R.drawable.icon_circle_cate)
                .setRightOnClickListener(this);

        // Messages posted during these calls, such as the one from selectItem(0) inside
        // initDrawer, run only after this method returns, so aCache and mAdapter are already
        // assigned when they are handled.
        initLoading();
        initLoadMore();
        initFab();
        initDrawer(savedInstanceState);
        mDrawerLayout.closeDrawers();
        initListView();
        aCache = ACache.get(mContext);
        initRefresh();
        initEtSearch();
        // Starts the first list load; the category source is then chosen by whether a cached
        // category list exists: 6 reads it, 10 fetches it.
        handler.sendEmptyMessage(3);  //加载网络数据
        if (aCache.getAsObject(CACHE_CIRCLE_CLASS) != null){
            handler.sendEmptyMessage(6);  //优先从缓存取
        }else {
            handler.sendEmptyMessage(10);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and pending delayed refresh or load-more runnables so none of them
        // touch this view after it is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        onRefresh();

    }

    private void initEtSearch() {
        et_search.setHint("搜索你想加入的圈子");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { //搜索
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The action is consumed for the send action or the Enter key even when the box is
                // empty; other actions return false.
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ) {
                    if (!et_search.getText().toString().equals("")){    //根据输入关键词搜索
                        // isSearch sends refresh and load-more to the keyword endpoint; any category
                        // pick clears it.
                        isSearch =true;
                        handler.sendEmptyMessage(5);
                    }
                    result = true;
                }
                return result;
            }
        });
        tv_do_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same empty-text check as the keyboard path, so an empty box never switches to
                // keyword mode.
                if (!et_search.getText().toString().equals("")){    //根据输入关键词搜索
                    isSearch =true;
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }


    private void initFab() {  //添加圈子
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before opening the create screen; otherwise only a toast
                // is shown.
                if (NetUtils.isNetworkAvalible(mContext)){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CreateCircleActivity.class);
                    // Request code 2; onActivityResult reloads the list when this screen returns.
                    startActivityForResult(intent, 2);
                }else {
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initLoading() {
    }

    private void initDrawer(Bundle savedInstanceState) {
        // The header entry at position 0 stands for all categories; initClass appends the real
        // categories after it.
        mClassTitles.add("所有分类");
        arrayAdapter = new ArrayAdapter<>(getActivity(),R.layout.drawer_list_item,mClassTitles);
        mDrawerList.setAdapter(arrayAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        // selectItem(0) sets classNowId to an empty string and posts message 3, but only on a
        // fresh start.
        if (savedInstanceState == null) {
            selectItem(0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_iv_left:
                getActivity().finish();
                break;
            case R.id.titlebar_iv_right:
                // Toggles the drawer based on clicked rather than on the drawer's current state.
                if (!clicked){
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    clicked =true;
                }else {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    clicked = false;
                }
                break;
        }
    }
    @Override
    public void loadMore() {
        // After a 1000 ms delay the page number is advanced first, so message 7 or 8 reads the new
        // curpage when it is handled.
        handler.postDelayed(new Runnable() {
            @Override

            public void run() {
                curpage = curpage + 1;
                if (isSearch){
                    handler.sendEmptyMessage(8);
                }else {
                    handler.sendEmptyMessage(7);
                }

            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // After a 1000 ms delay, message 5 or 3 resets curpage to 1 and asks for the first page
        // with is_refresh true, which replaces data.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSearch){
                    handler.sendEmptyMessage(5);
                }else {
                    handler.sendEmptyMessage(3);
                }
            }
        }, 1000);
    }

    private void initRefresh() {
        //设置下拉刷新监听器;
        swipeRefreshLayout.setOnRefreshListener(this);
        //设置触发刷新的距离;
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        //设置下拉刷新进度条的颜色;
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        //解决ListView与SwipeRefreshLayout的滑动冲突问题;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //第一条item可见时才允许下拉刷新;
                if (firstVisibleItem == 0){
                    swipeRefreshLayout.setEnabled(true);
                }else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }
    /** Loads the circles of the selected category */
    private void selectItem(int position) {
        try {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            // Clearing the box means later load-more and refresh calls for keyword mode would send
            // an empty keyword, but isSearch is also cleared below, so they use the category
            // endpoint.
            et_search.setText("");
            if(position !=0 ){
                isSearch =false;
                // Title to id lookup, for example drawer titles ["所有分类", "A", "B"] with position 2
                // give classId.get("B").
                classNowId = classId.get(mClassTitles.get(position));
                initLoading();
                handler.sendEmptyMessage(3);
            }else {
                isSearch =false;
                // An empty id is what the category request receives for all categories.
                classNowId = "";
                handler.sendEmptyMessage(3);
            }
            Log.e(TAG,"position:"+position);
            // Highlight the selected item
            mDrawerList.setItemChecked(position, true);

            clicked = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initClass() {  //初始化分类模块
        classId = new HashMap<>();
        // Runs from message 9, after getClassFromCache or initClassData has assigned
        // circleClassesDatas.
        for (int i=0;i<circleClassesDatas.size();i++){
            String className = circleClassesDatas.get(i).getClassName();
            String cateId = circleClassesDatas.get(i).getClassId();
            classId.put(className,cateId);
            // Titles are appended after whatever mClassTitles already holds; only initClassData
            // resets it to the single header. Each title added here also gets a classId entry, so
            // any drawer position above 0 finds an id. Two categories with the same name share the
            // id stored last.
            mClassTitles.add(className);
        }
        // Redraws the drawer through message 4 now that mClassTitles has grown.
        handler.sendEmptyMessage(4);
    }

    private void getClassFromCache(){
        Log.e(TAG,"从缓存获取圈子分类" );
        // Unchecked cast of the object that initClassData stored under the same key.
        circleClassesDatas = (List<CircleClass>) aCache.getAsObject(CACHE_CIRCLE_CLASS);
        handler.sendEmptyMessage(9);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initListView() {   //初始化圈子数据
        mAdapter =new CircleListAdapter(getActivity(),data);
        listView.setAdapter(mAdapter);
    }







    private void initClassData() {  //网络获取分类
        // Resets the titles to the header alone before the fetch, so a repeated fetch does not
        // duplicate the categories.
        mClassTitles.clear();
        mClassTitles.add("所有分类");
        CircleApi circleApi = ServiceGenerator.createService(CircleApi.class, BASE_URL);
        circleApi.getCircleClasses(new Callback<CircleClasses>() {
            @Override
            public void success(CircleClasses circleClasses, Response response) {
                // When the response has no datas nothing is cached or posted, and the drawer keeps
                // only the header.
                if (circleClasses.getDatas() !=null){
                    // Caching the list lets later starts take the message 6 path instead of the
                    // network.
                    aCache.put(CACHE_CIRCLE_CLASS,circleClasses.getDatas().getCircleClasses(),259200);  //缓存3天
                    circleClassesDatas = circleClasses.getDatas().getCircleClasses();
                    handler.sendEmptyMessage(9);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // A category fetch failure posts message 3, which reloads the first page of the
                // list.
                handler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * cPage is the page number as a string, is_refresh chooses replace over append, and cateId
     * filters by category; the request also sends the stored "key" preference, defaulting to
     * "test".
     */
    private void initOriginData(String page,String cPage, final boolean is_refresh,String cateId){
        CircleApi circleApi = ServiceGenerator.createService(CircleApi.class, BASE_URL);
        circleApi.getCircleListByCate(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(), cPage,page,cateId,new Callback<Circles>() {
            @Override
            public void success(Circles circles, Response response) {
                // data is cleared only once a refresh succeeds, so a failed refresh leaves the
                // current rows on screen.
                if (is_refresh) {
                    data.clear();
                }
                // Only a non-empty page is appended. The footer follows hasmore: false dismisses
                // it, and true calls showFail.
                if (circles.getDatas().getCircles() != null && circles.getDatas().getCircles().size() > 0) {
                    data.addAll(circles.getDatas().getCircles());
                    if (!circles.getHasmore()) {
                        if (circles.getDatas().getCircles() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else {
                    // An empty page during load-more changes nothing; on refresh, data is already
                    // empty and NO_DATA shows the empty layout.
                    if (is_refresh){
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // The refresh spinner is stopped after every success, whether or not rows were
                // added.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // curpage > 1 means a load-more failed. For example, curpage 3 rolls back to 2, so
                // the next loadMore asks for page 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A first-page failure shows the full-screen error only when no rows are
                    // displayed; otherwise old rows stay and only the toast appears.
                    if (data.size()<=0){
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Same flow as initOriginData but against the keyword endpoint; the keyword is read from
     * et_search when the message is handled.
     */
    private void initSearchOriginData(String page,String cPage, final boolean is_refresh,String keyword){

        CircleApi circleApi = ServiceGenerator.createService(CircleApi.class, BASE_URL);
        circleApi.getCircleListByKeyWord(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(),cPage,page,keyword,new Callback<Circles>() {
            @Override
            public void success(Circles circles, Response response) {

                if (is_refresh) {
                    data.clear();
                }
                if (circles.getDatas().getCircles() != null && circles.getDatas().getCircles().size() > 0) {
                    data.addAll(circles.getDatas().getCircles());
                    if (!circles.getHasmore()) {
                        if (circles.getDatas().getCircles() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else {
                    // An empty keyword result on refresh shows the empty layout directly, with
                    // search-specific text, instead of posting NO_DATA.
                    if (is_refresh) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        mFootUpdate.hide();
                        tv_no_data.setText("没有搜到您要找的圈子");
                        mAdapter.notifyDataSetChanged();
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (data.size()<=0){
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }




    public class MyHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected; once it is gone, handleMessage
         * ignores every message.
         */
        WeakReference<AllCircleFragment> weakReference;

        public MyHandler(AllCircleFragment allCircleFragment) {
            weakReference =new WeakReference<AllCircleFragment>(allCircleFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AllCircleFragment allCircleFragment = weakReference.get();
            if (allCircleFragment != null){
                switch (msg.what){
                    case NETWORK_ERROR:  //网络出错
                        // Hides the list area and makes the empty layout a tap target that retries
                        // both the list and the categories, choosing the same cache-or-network
                        // path as onViewCreated.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(3);
                                if (aCache.getAsObject(CACHE_CIRCLE_CLASS) != null){
                                    handler.sendEmptyMessage(6);
                                }else {
                                    handler.sendEmptyMessage(10);
                                }
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    case 1:   //更新圈子数据
                        // Restores the list area, which NETWORK_ERROR may have hidden, before
                        // redrawing.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:  //没有数据
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        tv_no_data.setText("没有任何圈子");
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 2:  //获取所有圈子
                        // Same request as message 3, but curpage is left unchanged.
                        initOriginData(PAGE,"1",true,classNowId);
                        break;
                    case 3:  //获取所有圈子
                        // Resetting curpage keeps later load-more calls counting from page 1 after
                        // a refresh or a category change.
                        curpage = 1;
                        initOriginData(PAGE,"1",true,classNowId);
                        break;
                    case 4:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        curpage = 1;
                        initSearchOriginData(PAGE,"1",true,et_search.getText().toString());
                        break;
                    case 6:   //优先从缓存获取数据
                        getClassFromCache();
                        break;
                    case 7:
                        // Load-more in category mode: curpage becomes the page number, and
                        // is_refresh false appends to data.
                        initOriginData(PAGE,String.valueOf(curpage), false,classNowId);
                        break;
                    case 8:
                        initSearchOriginData(PAGE,String.valueOf(curpage), false,et_search.getText().toString());
                        break;
                    case 9:
                        initClass();
                        break;
                    case 10:
                        initClassData();
                        break;
                }
            }
        }
    }
}
