/*
 * Shows a department's experts in a paged list with pull-to-refresh and a load-more footer.
 * Requests and screen changes go through the handler as message codes: 0 and 2 fetch page 1 and
 * replace the rows, 3 fetches page curpage and appends, 1 shows the filled list, and NO_DATA or
 * NETWORK_ERROR swap the list for the empty panel. onActivityCreated must run after onCreateView,
 * because it wires listeners onto the views found there before posting message 0 for the first
 * load. The row list, its adapter and the page counter are shared by the scroll, refresh, request
 * and handler callbacks.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lorlazo.keyanzhushou.adapter.ExpertAdapter;
import com.lorlazo.keyanzhushou.api.ExpertApi;
import com.lorlazo.keyanzhushou.bean.Expert;
import com.lorlazo.keyanzhushou.bean.Experts;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.ExpertListActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that fills one expert list from the server and keeps it in step with refresh and paging
 * gestures.
 */
public class ExpertListFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {

    private ListView listView;
    private Context mContext;
    private FootUpdate mFootUpdate;
    private ExpertAdapter expertAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter; it is cleared and appended to in place, so the adapter
     * only shows changes after notifyDataSetChanged in message 1.
     */
    private List<Expert> data = new ArrayList<>();
    /**
     * Page last asked for by load-more: starts at 1, rises by one per loadMore, drops back by one
     * when a load-more fails, and is reset to 1 by a pull refresh.
     */
    private int curpage = 1;
    private ACache aCache;

    private TextView tv_no_data;
    private LinearLayout ll_no_data;
    /**
     * Handler message code, not an HTTP status; it only has to differ from 0 to 3 and from
     * NO_DATA.
     */
    private static final int NETWORK_ERROR = 401;// 网络错误
    private static final int NO_DATA = 101;// 无数据
    private DynamicBox box;
    private String uid;
    /**
     * Filled from the hosting activity in onActivityCreated and sent with every request.
     */
    private String departId = "";
    private String cateId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        LinearLayout parent = (LinearLayout) view.findViewById(R.id.ll_trade);
        box = new DynamicBox(getActivity(), parent);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // The cast ties this fragment to ExpertListActivity; any other host throws
        // ClassCastException here.
        departId = ((ExpertListActivity)getActivity()).getDepartId();
        aCache = ACache.get(getActivity());
        // Falls back to "0" when no uid has been stored.
        uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid", "0");

        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        // The first load goes through the handler like later ones, with the loading box already
        // shown by initLoading.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }

    private void initRefresh() {
        // SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh is allowed only while the top row is visible, so dragging down inside a
                // scrolled list moves the list instead of starting a refresh.
                if (firstVisibleItem == 0) {// getFirstVisiblePosition大于0可以禁用SwipeRefreshLayout，为0允许SwipeRefreshLayout下拉刷新
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // The one-second delay comes before message 2 starts the request; the spinner is stopped
        // later by setRefreshing(false) in the request callback.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    @Override
    public void loadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page moves on before the request; if the request fails the failure callback
                // steps it back, so loading more again asks for the same page. For example, after
                // page 2, loadMore asks for page 3 and a failure resets curpage to 2.
                curpage += 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    /**
     * 初始加载框
     */
    private void initLoading() {
        box.showLoadingLayout();
        box.setLoadingMessage("加载中..");
    }

    /**
     * 初始化原始数据
     */
    private void initOriginPageData(String pagesize, String cPage, final boolean is_refresh) {
        ExpertApi expertApi = ServiceGenerator.createService(ExpertApi.class, "https://research-app.example/api");
        expertApi.getExpertByDepartId(pagesize, cPage, departId, new retrofit.Callback<Experts>() {
            @Override
            public void success(Experts experts, Response response) {
                // On refresh the old rows are dropped only once a reply has arrived, so the list
                // stays filled while the request runs.
                if (is_refresh) {
                    data.clear();
                }
                // An empty page adds nothing; only a refresh that returns no rows shows the empty
                // panel, while an empty load-more leaves the list as it is.
                if (experts.getDatas().getExperts() != null && experts.getDatas().getExperts().size() > 0) {
                    data.addAll(experts.getDatas().getExperts());
                    // Which footer state follows a non-empty page is chosen by the reply's hasmore
                    // flag.
                    if (!experts.getHasmore()) {
                        if (experts.getDatas().getExperts() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    // Message 1 redraws the list and hides the loading box.
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // 加载更多失败时回退页码；第一页失败且无数据时显示网络错误
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage -= 1;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed refresh while rows are already shown keeps them and only shows a
                    // toast; the error panel appears only when nothing has been loaded yet.
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }

        });

    }

    /**
     * 初始化专家列表
     */
    private void initListView() {
        // The adapter gets the same list object that the request callback fills, not a copy made
        // here.
        expertAdapter = new ExpertAdapter(getActivity(), data);
        listView.setAdapter(expertAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening a profile depends on Shopnc.isHaveKey; the other branch only shows a
                // toast.
                if (!Shopnc.isHaveKey(mContext)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", data.get(position).getMemberId());
                    intent.putExtra("uname", data.get(position).getMemberName());
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "请登陆后查看专家信息", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Handler() without a looper binds to the looper of the thread that constructs the fragment,
     * and the delayed runnables and messages run there.
     */
    private final MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {
        /**
         * handleMessage drops a message once this reference has been cleared.
         */
        WeakReference<ExpertListFragment> weakReference;

        public MyHandler(ExpertListFragment fragment) {
            weakReference = new WeakReference<ExpertListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 捕捉传过来的变量
            ExpertListFragment fragment = weakReference
                    .get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // 请求网络填充数据
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        expertAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:// 刷新网络
                        // Resetting here means the next load-more asks for page 2.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case NO_DATA:
                        box.hideAll();
                        // The loading box and the list are both hidden so the empty panel takes
                        // the whole area.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        tv_no_data.setText("这里空空的～");
                        break;
                    case NETWORK_ERROR:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the panel reruns the first load through message 0; the panel
                        // stays until a non-empty reply, since only message 1 hides it and shows
                        // the list again.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
