/*
 * Shows a paged list of friend trends loaded from a backend, with pull-to-refresh, footer
 * load-more and a reload of one page after returning from the detail screen. Each entry point sets
 * the is_back flag and sends a message to MyHandler, whose cases pick a page number and call
 * initOriginPageData. The Retrofit callback edits the shared data list in place and then posts
 * message 1, NO_DATA or 401 back to the handler to update the views. curpage, clickedId, userKey
 * and is_back are shared between these steps, and page 1 is also written to ACache.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TrendAdapter;
import com.lorlazo.keyanzhushou.api.GetTrends;
import com.lorlazo.keyanzhushou.bean.Trend;
import com.lorlazo.keyanzhushou.bean.TrendsList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 好友动态
 */
public class HomeTrendsFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {

    private static final String TAG = "HomeTrendsFragment";
    private Context mContext;                       //上下文
    private View view;                              //View
    private SwipeRefreshLayout swipeRefreshLayout;  //下拉刷新控件
    private ListView listView;                      //动态列表
    /**
     * Passed to TrendAdapter in initListView; the network callback edits this list in place and
     * handler case 1 calls notifyDataSetChanged so the adapter redraws it.
     */
    private List<Trend> data = new ArrayList<>();   //动态的数据集合

    private ACache aCache;                  //缓存
    /**
     * ACache key under which page 1 of the last successful load is stored, and which
     * getTrendsFromCache reads back.
     */
    private static final String CACHE_HOME_TRENDS = "cache_home_trends"; //动态缓存关键字

    private TrendAdapter trendAdapter;              //动态数据适配器

    private LinearLayout ll_no_data;//无数据提示

    private DynamicBox box;   //加载状态显示

    private TextView tv_hint; //提示

    private FootUpdate mFootUpdate;//底部刷新辅助类

    /**
     * Message code handled by MyHandler to show the empty-list hint; the handler also uses the
     * literal codes 0, 1, 2, 3 and 401.
     */
    private static final int NO_DATA = 101; //显示无数据

    /**
     * Set as position + 1 on item click, so the first row is 1; BACK_REFRESH divides it by the
     * page size to find the row's page.
     */
    private int clickedId; //点击动态的位置（从1开始）

    private static final int BACK_REFRESH = 103; //从详细界面回来后刷新

    /**
     * Stores the given int in the arguments under "someInt".
     */
    public static HomeTrendsFragment newInstance(int someInt) {
        HomeTrendsFragment myFragment = new HomeTrendsFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call; later calls return the same view,
        // so listeners and the adapter are set up once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_trends, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_home_trends);
            box = new DynamicBox(getActivity(), linearLayout);//加载状态
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);//下拉刷新
            listView = (ListView) view.findViewById(R.id.list_fragment_trend);//动态列表
            tv_hint = (TextView) view.findViewById(R.id.tv_hint);   //提示语
            ll_no_data = (LinearLayout) view.findViewById(R.id.ll_circle_hint);//无数据
            aCache = ACache.get(getActivity());   //实例化ACache
            mContext = getActivity();             //拿到上下文
            initListView();                       //设置listView
            initLoadMore();                       //设置显示更多的
            initRefresh();                        //设置下拉刷新
        }

        //缓存的view不用每次都重新加载
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so the kept view is detached from its previous
        // container before being returned again.
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When Shopnc.isHaveKey returns false, page 1 is loaded through handler case 0; when it
        // returns true, only the "please log in" hint is shown.
        if (!Shopnc.isHaveKey(getActivity())){
            handler.sendEmptyMessage(0);//初始化数据，从后台加载
        }else{
            initNoLoginView();
        }

    }
    /**
     * 未登录时显示的内容
     */
    private void initNoLoginView() {
        ll_no_data.setVisibility(View.VISIBLE);
        tv_hint.setText("请登录后查看");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1011 reloads from page 1, so the page-splicing branch must not run. Any other
        // code refreshes only the page of the clicked item.
        if(requestCode==Shopnc.REQUEST_LOGIN){
            is_back = false;//整页重新加载，不是从详细界面回来
            handler.sendEmptyMessage(0);//初始化数据，从后台加载
        }else{
            is_back = true;
            handler.sendEmptyMessage(BACK_REFRESH);
        }
    }
    /**
     * 从详细界面回来之后刷新当前的数据
     */
    public void backRefresh() {
        is_back = true;
        handler.sendEmptyMessage(BACK_REFRESH);
    }

    /**
     * 初始化下拉刷新的状态值
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Distance of the pull, in pixels, needed to start a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is enabled only while row 0 is visible, so pulling down in
                    // the middle of the list scrolls it instead of reloading.
                    if (firstVisibleItem == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
            }
        });
    }

    /**
     * 下拉刷新
     */
    @TargetApi(23)
    @Override
    public void onRefresh() {
        is_back = false;//不是从详细界面回来的刷新数据
        //刷新从网络获取数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);//初始化数据，从后台加载
            }
        }, 1000);
    }

    /**
     * 未登录显示的界面
     */
    private void initNoLogin() {
        // Shows the DynamicBox exception layout with a login message, in place of the ll_no_data
        // hint used by initNoLoginView.
        box.showExceptionLayout();
        box.setOtherExceptionMessage("请登录后查看");
    }



    /**
     * 更多
     */
    @Override
    public void loadMore() {
        is_back = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // curpage is advanced inside the delayed runnable, just before case 3 requests
                // that page; failure() rolls it back if the request fails.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }
    /**
     * Same as backRefresh: marks a back-refresh and reloads the clicked item's page.
     */
    public void refresh(){
        is_back = true;
        handler.sendEmptyMessage(BACK_REFRESH);
    }

    /**
     * 初始化更多时的状态辅助布局
     */
    private void initLoadMore() {
        // FootUpdate attaches its footer to the list and calls loadMore on this fragment when more
        // rows are wanted.
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }



    /**
     * 从缓存中获取动态
     */
    private void getTrendsFromCache() {
        Log.e(TAG,"从缓存获取动态");
        // Replaces the data reference with the cached list and then posts message 1 to redraw.
        data = (ArrayList<Trend>) aCache.getAsObject(CACHE_HOME_TRENDS);
        Log.e(TAG,data.toString());
        handler.sendEmptyMessage(1);//在界面中显示缓存中的动态
    }
    private String userKey;
    /**
     * Kept as a string because it is sent to the API as is; the page arithmetic parses it to 5.
     */
    private static final String PAGE_SIZE = "5";//每一页加载的数据
    /**
     * 1-based page number; reset to 1 by cases 0 and 2 and advanced by loadMore.
     */
    private int curpage = 1;//当前页


    /**
     * 从后台加载一页动态，第一页的结果缓存1小时
     * @param page   每页条数
     * @param cPage 要加载的页码
     * @param is_refresh 是否刷新标志
     */

    private void initOriginPageData(final String page, final int cPage, final boolean is_refresh) {

        // A new service is built for every request, using the given base URL.
        GetTrends getTrends = ServiceGenerator.createService(GetTrends.class, "https://trends-service.example/api");
        // The page number is sent as text, e.g. page 2 becomes "2".
        getTrends.GetTrendList(userKey, page, cPage + "", new Callback<TrendsList>() {
            @Override
            public void success(TrendsList trendsList, Response response) {
                // Only code 200 changes the list or the views. Other codes leave data as it was and
                // are answered like a failed request.
                if (trendsList.getCode() == 200) {
                    //如果刷新，清空所有从这里开始加载新数据
                    if (is_refresh) {
                        // A refresh throws away every loaded page before the new page 1 is added.
                        data.clear();
                    }
                    //第一页数据写入缓存
                    if (cPage == 1) {
                        // Only page 1 is cached, for 3600 seconds, so a cached list never holds
                        // later pages.
                        aCache.put(CACHE_HOME_TRENDS, trendsList.getDatas().getTrends(), 3600);
                    }
                    if (trendsList.getDatas().getTrends() != null && trendsList.getDatas().getTrends().size() > 0) {
                        // is_back is read when the response arrives, so it reflects whichever
                        // entry point set it last.
                        if (!is_back) {
                            data.addAll(trendsList.getDatas().getTrends());//如果不是从详细界面回来，直接添加
                        } else {
                            // For cPage 2 and a page size of 5, start is 5 and end is 10, the
                            // index range of that page in the list.
                            int start = (cPage - 1) * Integer.parseInt(PAGE_SIZE);
                            int end = start + Integer.parseInt(PAGE_SIZE);
                            //满页时替换该页的数据，否则截掉该页之后的数据再追加
                            if (data.size() % Integer.parseInt(PAGE_SIZE) == 0) {//整除
                                // With 10 rows loaded and cPage 2, indices 9 down to 5 are removed
                                // and the new rows are inserted at index 5, so pages before it
                                // keep their position.
                                while (end > start) {
                                    end--;
                                    data.remove(end);
                                }
                                data.addAll((start), trendsList.getDatas().getTrends());
                            } else {
                                // With 12 rows loaded and curpage 3, start is 10: rows 11 and 10
                                // are removed, then the fresh page 3 is appended.
                                while (data.size() > start) {
                                    data.remove(data.size() - 1);
                                }
                                data.addAll(trendsList.getDatas().getTrends());
                            }
                        }
                        // When the server reports no more pages the footer is dismissed, since the
                        // page here is non-empty; when more remain, showFail is called on the
                        // footer.
                        if (!trendsList.getHasmore()) {
                            //加载更多
                            if (trendsList.getDatas().getTrends() == null) {
                                mFootUpdate.showFail();
                            } else {
                                mFootUpdate.dismiss();
                            }
                        } else {
                            mFootUpdate.showFail();
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // An empty page shows the no-data hint only on a refresh; an empty
                        // load-more just stops the spinner and leaves curpage advanced.
                        if (is_refresh)//刷新无数据
                            handler.sendEmptyMessage(NO_DATA);
                    }
                    // The spinner is stopped whether or not rows arrived.
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // A non-200 code goes through the same path as a network error, with a null
                    // error.
                    failure(null);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Rolling curpage back lets the next load-more request the same page again instead
                // of skipping it. A back-refresh never advanced it, so it is not rolled back.
                if (curpage > 1 && !is_back) {
                    // Only a failed load-more with curpage above 1 reaches this branch; the footer
                    // then shows its error state.
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    // A failed page-1 load or back-refresh shows the retry screen (code 401) only
                    // when nothing is loaded yet; otherwise the old rows stay on screen.
                    swipeRefreshLayout.setRefreshing(false);
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Set by every entry point before its message is sent; true means replace the clicked page's
     * rows instead of appending.
     */
    private boolean is_back = false;


    @Override
    public void onClick(View view) {
    }

    /**
     * Its cases read the enclosing fragment's fields directly; the weak reference is used only to
     * skip messages once the fragment is gone.
     */
    public class MyHandler extends Handler {

        WeakReference<HomeTrendsFragment> weakReference;

        public MyHandler(HomeTrendsFragment fragment) {
            weakReference = new WeakReference<HomeTrendsFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeTrendsFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // userKey falls back to the literal "key" when no "key" entry is saved.
                        if (mContext.getSharedPreferences("Shopnc", mContext.MODE_PRIVATE) != null) {
                            SharedPreferences sp = mContext.getSharedPreferences("Shopnc", mContext.MODE_PRIVATE);
                            userKey = sp.getString("key", "key");
                        } else {
                            ToastUtils.showToast(mContext, "没有获取到Key", Toast.LENGTH_SHORT);
                            userKey = "123";
                        }
                        // A full reload always starts again from page 1 with is_refresh true.
                        curpage = 1;
                        initOriginPageData(PAGE_SIZE, curpage, true);//初始化，从后台加载数据
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);//隐藏
                        trendAdapter.notifyDataSetChanged();//刷新数据
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        // Tapping the hint sends message 0, which retries the whole page-1 load.
                        tv_hint.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    case NO_DATA://设置显示无数据
                        box.hideAll();
                        swipeRefreshLayout.setEnabled(false);
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        tv_hint.setText("没有好友动态");
                        break;
                    // Same as case 0 except that userKey is not re-read.
                    case 2://刷新数据
                        curpage = 1;
                        initOriginPageData(PAGE_SIZE, curpage, true);
                        break;
                    case BACK_REFRESH://详细界面回来刷新动态
                        int tmpCurPage;//获取当前要刷新的页数
                        //满页时刷新被点击动态所在的页，否则刷新当前页
                        if(data.size()%Integer.parseInt(PAGE_SIZE)==0){//整除
                            // With 10 rows and clickedId 7, 7 % 5 is 2, so the page is 7 / 5 + 1 =
                            // 2; with clickedId 5 it is 5 / 5 = 1.
                            if(clickedId%Integer.parseInt(PAGE_SIZE)==0){
                                tmpCurPage = clickedId/Integer.parseInt(PAGE_SIZE);
                            }else{
                                tmpCurPage = clickedId/Integer.parseInt(PAGE_SIZE)+1;
                            }
                        }else{
                            // When the last page is partial, the page loaded last is reloaded;
                            // e.g. 12 rows with curpage 3 reloads page 3.
                            tmpCurPage = curpage;
                        }
                        initOriginPageData(PAGE_SIZE, tmpCurPage, false);
                        break;
                    // curpage has already been advanced by loadMore; is_refresh false keeps the
                    // loaded rows and appends.
                    case 3://加载更多
                        initOriginPageData(PAGE_SIZE, curpage, false);
                        break;
                }
            }
        }
    }

    /**
     * 初始化listView的数据
     */
    private void initListView() {
        // The adapter receives the same data list that the callback later edits.
        trendAdapter = new TrendAdapter(getActivity(), data);
        listView.setAdapter(trendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 需要传DetailType和detailId给详细界面
                 */
                clickedId = position+1;
                Intent intent = new Intent();
                intent.setClass(mContext, DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 0);
                intent.putExtra("detailId", data.get(position).getThemeId());
                // Trends whose class id is "5" or "6" also send detailType 3 and inQa true.
                if (data.get(position).getThclassId().equals("5") || data.get(position).getThclassId().equals("6")) {
                    intent.putExtra("detailType", 3);
                    intent.putExtra("inQa",true);
                }
                // Request code 0 is handled in onActivityResult as a back-refresh unless it equals
                // Shopnc.REQUEST_LOGIN.
                startActivityForResult(intent, 0);
            }
        });
    }
    /**
     * Created when the fragment is constructed, so messages can be sent from any lifecycle
     * callback.
     */
    private final MyHandler handler = new MyHandler(this);
}
