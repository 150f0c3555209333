/*
 * Shows a paged, pull-to-refresh list of labs loaded through ResourceApi.getLabsByCate, filtered
 * by keyword, class id and department id. Every load is started by posting a message to MyHandler:
 * 2 resets to page 1, 3 loads the next page, BACK_REFRESH reloads the page holding the last tapped
 * row, and 0 retries the current page. initOriginPageData merges each response into the shared
 * data list that LabAdapter draws, then posts 1 to redraw or NO_DATA/401 to show the empty panel.
 * The flag is_back and the counter curpage are shared by the handler, the callbacks, onRefresh and
 * loadMore, so each entry point sets is_back before a load starts.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.LabAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Lab;
import com.lorlazo.keyanzhushou.bean.Labs;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabDetailActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分类列表展示
 */
@SuppressLint("ValidFragment")
public class LabListFragment extends CommonDetailFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private static final String TAG = "LabListFragment";
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private Context mContext;//上下文
    private ListView listView;//分类列表
    private FootUpdate mFootUpdate;//底部

    private ArrayAdapter<String> arrayAdapter;
    private LabAdapter labAdapter;//分类列表适配器
    private SwipeRefreshLayout swipeRefreshLayout;//刷新
    private ACache aCache;
    private HashMap<String, String> classId;
    private String uid;
    /**
     * 分类子分类显示参数
     */
    public static String classNowId;
    private String keyWords = "";
    private List<Lab> data = new ArrayList<>();
    private String type = "";
    /**
     * Kept as a string for the request and parsed with Integer.parseInt wherever page indexes are
     * computed, giving 10 rows per page.
     */
    private final static String PAGE_SIZE = "10";
    /**
     * 1-based number of the last page loaded by a forward load; loadMore raises it, a failed
     * load-more lowers it again, and message 2 resets it to 1.
     */
    private int curpage = 1;
    private int pos;
    private String departId = "";
    private final static int NO_DATA = 101;//无数据
    private final static int BACK_REFRESH = 102;

    /**
     * True only for a load started by refresh(); it makes success replace a page in place and
     * keeps failure from rolling back curpage.
     */
    private boolean is_back = false;
    /**
     * 1-based position of the last tapped row, which BACK_REFRESH turns into the page to reload.
     */
    private int clickedId;
    /**
     * Holds the negation of Shopnc.isHaveKey; when true, a tap on the empty panel opens
     * FeedbackActivity, otherwise Shopnc.isLogin is called.
     */
    private boolean isLogin = false;//是否登录

    private MyHandler handler = new MyHandler(this);

    public LabListFragment() {
    }

    @SuppressLint("ValidFragment")
    public LabListFragment(int pos) {
        this.pos = pos;
        // A pos of 1 sends an empty departId; any other pos is sent as its decimal string, e.g. 3
        // becomes "3".
        if (pos == 1) {
            departId = "";
        } else {
            departId = String.valueOf(pos);
        }
    }

    @SuppressLint("ValidFragment")
    public LabListFragment(String keyWords) {
        // Search use: departId stays empty, and keyWords also chooses the empty-panel text in the
        // NO_DATA case.
        this.keyWords = keyWords;
    }

    public String getClassNowId() {
        return classNowId;
    }

    public void setClassNowId(String classNowId) {
        // "0" is stored as an empty string; the field is static, so the value is shared by every
        // instance, and the list then reloads from page 1.
        if (classNowId.equals("0")) {
            this.classNowId = "";
        } else {
            this.classNowId = classNowId;
        }
        handler.sendEmptyMessage(2);
    }

    //返回后刷新当前页
    public void refresh() {
        // Set before posting so that the success callback replaces the page in place instead of
        // appending it.
        this.is_back = true;
        handler.sendEmptyMessage(BACK_REFRESH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trade_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("未找到您想要的东东?点击反馈");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to "0" when no uid is stored; the value is sent with every request.
        uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid", "0");
        aCache = ACache.get(getActivity());
        mContext = getActivity();
        initRefresh();
        initListView();
        initLoadMore();
        // The first load starts from page 1, also when the view is made again.
        handler.sendEmptyMessage(2);
        isLogin = !Shopnc.isHaveKey(mContext);
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FeedbackActivity.class);
                    intent.putExtra("QaType", "1"); //只要是无记录都 用这个值
                    intent.putExtra("keyWord", keyWords); //搜索页面 传递关键词
                    mContext.startActivity(intent);
                } else {
                    Shopnc.isLogin(mContext);
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A login result only updates isLogin; any other result, including the return from
        // LabDetailActivity (request 2), reloads the page of the tapped row.
        if (requestCode == Shopnc.REQUEST_LOGIN) {//登录后更新登录状态
            isLogin = !Shopnc.isHaveKey(mContext);
        } else {
            refresh();
        }
    }

    @Override
    public void onRefresh() {
        //未执行切换
        this.is_back = false;
        // Waits one second before reloading page 1; success clears the old rows only when the
        // response arrives, so they stay on screen until then.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is visible, so a downward
                // swipe elsewhere scrolls the list instead.
                if (firstVisibleItem == 0) {//列表滚动到顶部时才允许下拉刷新
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void loadMore() {
        //未执行切换
        this.is_back = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // curpage changes only when the delayed load actually starts; failure takes it
                // back if the request fails.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }


    /**
     * cPage is the 1-based page to request; is_refresh clears the list before merging and allows
     * the no-data panel.
     */
    private void initOriginPageData(String pageSize, final int cPage, final boolean is_refresh) {
        //网络请求框架初始化接口
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://labsite.example/api");

        /* page_size   条目数
               cpage      页码n*/
        resourceApi.getLabsByCate(uid, keyWords, pageSize, String.valueOf(cPage), classNowId, departId, new retrofit.Callback<Labs>() {
            @Override
            public void success(Labs labs, Response response) {
                // A refresh starts from an empty list. Load-more and back-refresh keep the rows
                // already shown; only a back-refresh replaces its page in place.
                if (is_refresh) {
                    data.clear();
                }
                if (labs.getDatas().getLabs() != null && labs.getDatas().getLabs().size() > 0) {
                    // A refresh or load-more appends the page at the end of the list.
                    if (is_refresh || !is_back) {//未执行切换分页
                        data.addAll(labs.getDatas().getLabs());
                    } else {
                        // For cPage 3 with 10 rows per page, this gives indexes 20 (start) and 30
                        // (end).
                        int dataIndexOfPageStart = (cPage - 1) * Integer.parseInt(PAGE_SIZE);
                        int dataIndexOfPageEnd = dataIndexOfPageStart + Integer.parseInt(PAGE_SIZE);
                        // When the list is a whole number of pages, the page's rows are removed
                        // from end-1 down to start and the new rows are inserted at start; e.g.
                        // with 30 rows and cPage 2, indexes 19..10 go and the new page goes in at
                        // 10.
                        if (data.size() % Integer.parseInt(PAGE_SIZE) == 0) {
                            while (dataIndexOfPageEnd > dataIndexOfPageStart) {
                                //删除数据集对应页
                                data.remove(--dataIndexOfPageEnd);
                            }
                            //填入刷新页
                            data.addAll(dataIndexOfPageStart, labs.getDatas().getLabs());
                        } else {
                            // Otherwise the last page is partial: rows from the page start onward
                            // are trimmed and the new page is appended; e.g. with 25 rows and a
                            // start of 20, five rows go and the new rows follow.
                            while (data.size() > dataIndexOfPageStart) {
                                //删除数据集对应页
                                data.remove(data.size() - 1);
                            }
                            data.addAll(labs.getDatas().getLabs());
                        }
                    }
                    //是否展示加载失败
                    if (!labs.getHasmore()) {
                        if (labs.getDatas().getLabs() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }

                    //listView刷新
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty page from a load-more or back-refresh leaves the list unchanged;
                    // only a refresh shows the no-data panel.
                    if (is_refresh) {//无数据
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Stops the spinner after both the data and the no-data outcomes.
                swipeRefreshLayout.setRefreshing(false);
            }
            @Override
            public void failure(RetrofitError error) {
                // A failed load-more undoes the page increment from loadMore(); a failed
                // back-refresh made none.
                if (curpage > 1 && !is_back) {
                    // A failed load-more keeps the rows already shown and switches the footer to
                    // its error state.
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    //超时则回退页码
                    curpage--;
                    mFootUpdate.showError();
                } else {//初始化加载失败
                    swipeRefreshLayout.setRefreshing(false);
                    // The 401 error panel is shown only when there are no rows left to show;
                    // otherwise a toast alone reports the failure.
                    if (data.size() <= 0) {
                        //超时刷新
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initListView() {
        //分类列表适配器
        labAdapter = new LabAdapter(getActivity(), data, false);
        listView.setAdapter(labAdapter);
        // 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored 1-based, so position 9 gives 10 (page 1 in BACK_REFRESH) and position 10
                // gives 11 (page 2).
                clickedId = position + 1;
                Intent intent = new Intent();
                intent.putExtra("lab_id", data.get(position).getLabId());
                intent.setClass(getActivity(), LabDetailActivity.class);
                // Request code 2 is not REQUEST_LOGIN, so returning from the detail screen goes
                // through refresh().
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private class MyHandler extends Handler {

        WeakReference<LabListFragment> weakReference;

        public MyHandler(LabListFragment fragment) {
            weakReference = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LabListFragment fragment = weakReference.get();
            // Messages that arrive after the fragment has been collected are dropped.
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Retries the current curpage as a refresh, which clears the list before
                        // merging the result.
                        initOriginPageData(PAGE_SIZE, curpage, true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        labAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData(PAGE_SIZE, curpage, true);
                        break;
                    case 3:
                        initOriginPageData(PAGE_SIZE, curpage, false);
                        break;
                    case 5:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        if (!"".equals(keyWords)) {
                            tv_no_data.setText("未找到您想要的东东?点击反馈");
                        } else {
                            tv_no_data.setText("这里空空的～");
                        }
                        // Setting the empty view keeps the panel shown while the adapter has no
                        // rows.
                        listView.setEmptyView(ll_no_data);
                        break;
                    case BACK_REFRESH:
                        int cPage;
                        // With whole pages loaded, the page of the tapped row is clickedId divided
                        // by 10, rounded up: 20 gives 2 and 21 gives 3; otherwise curpage, the
                        // last and partial page, is reloaded.
                        if (data.size() % Integer.parseInt(PAGE_SIZE) == 0) {
                            if (clickedId%Integer.parseInt(PAGE_SIZE) == 0) {
                                cPage = clickedId / Integer.parseInt(PAGE_SIZE);
                            }else {
                                cPage = clickedId / Integer.parseInt(PAGE_SIZE) + 1;
                            }

                        } else {
                            cPage = curpage;
                        }
                        initOriginPageData(PAGE_SIZE, cPage, false);

                        break;
                    case 401:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Replaces the feedback listener set in onActivityCreated, so from here on
                        // a tap on the empty panel retries the load.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts message 0, which reloads the current curpage as a refresh.
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                }
            }


        }

    }
}
