/*
 * Shows a paged list of points-log entries with pull-to-refresh and a load-more footer. Setup
 * builds the list, the refresh control and the footer, then posts message 0 to a handler that
 * drives every request and UI change by message code. getPointsLogs fetches one page of ten
 * entries and appends it to the list the adapter reads, or replaces that list on refresh. It then
 * sets the footer state and posts message 1 to redraw. The page counter curpage is shared:
 * loadMore raises it, refresh resets it to 1, and a failed later page lowers it again.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.PointsLogAdapter;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.PointsLog;
import com.lorlazo.keyanzhushou.bean.PointsLogs;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsLogFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private String TAG = "PointsLogFragment";

    private ACache aCache;
    private DynamicBox box;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    /**
     * One-based number of the last page requested, kept in step with what has been fetched so
     * load-more asks for the following page.
     */
    private int curpage = 1;
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView mListView;
    private FootUpdate mFootUpdate;
    /**
     * Backing list handed to the adapter; the request callback changes it in place and message 1
     * tells the adapter to redraw.
     */
    private List<PointsLog> pointsLogs = new ArrayList<>();
    private PointsLogAdapter pointsLogAdapter;

    /**
     * Only inflates and looks up views; everything that uses them waits for onActivityCreated,
     * which needs these fields set.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_user_themes, container, false);
        LinearLayout vContainer = (LinearLayout) rootView.findViewById(R.id.ll_circle_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mContext = getActivity();
        // The loading box wraps the content container so it can cover it until the first page
        // arrives.
        box = new DynamicBox(mContext, vContainer);
        mListView = (ListView) rootView.findViewById(R.id.list_fragment_topic);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

        return rootView;
    }

    /**
     * Order matters: the adapter must exist before the footer attaches to the list, and loading is
     * shown before message 0 starts the first request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.aCache = ACache.get(getActivity());
        initView();
        initListView();
        initRefresh();
        initLoading();
        initLoadMore();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages and delayed runnables so no delayed load-more or response redraw
        // touches views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {

    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity()), this);
    }


    private void initLoading() {
        box.showLoadingLayout();//进入页面Loading的效果
    }


    private void initListView() {
        pointsLogAdapter = new PointsLogAdapter(getActivity(), pointsLogs);
        mListView.setAdapter(pointsLogAdapter);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView listView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh only works while the first row is visible, so a downward swipe
                // mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0)
                    swipeRefreshLayout.setEnabled(true);
                else
                    swipeRefreshLayout.setEnabled(false);
            }
        });

    }


    /**
     * After a one-second delay, advances curpage and posts message 3, which requests that page;
     * with curpage 1, for example, the next request asks for page 2.
     */
    @Override
    public void loadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    /**
     * Short delay before message 2, which resets curpage to 1 and reloads with the list cleared.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 100);
    }

    private final MyHandler handler = new MyHandler(this);

    /**
     * Routes message codes: 0 loads page 1, 3 loads curpage, 2 refreshes from page 1, 1 shows the
     * list after the data changed, and 401 shows the error view.
     */
    private class MyHandler extends Handler {
        WeakReference<PointsLogFragment> weakReference;

        public MyHandler(PointsLogFragment fragment) {
            super();
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips all work once the fragment has been collected, since the reference is weak.
            PointsLogFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        getPointsLogs("10", "1", false);
                        break;
                    case 3:
                        getPointsLogs("10", String.valueOf(curpage), false);
                        break;
                    case 1://刷新listview中的内容

                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        pointsLogAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage = 1;
                        getPointsLogs("10", "1", true);
                        break;
                    // Reached when the first page failed with an empty list; the error view
                    // replaces the list, and a tap on it re-sends message 0 to retry page 1.
                    case 401: {
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        mListView.setEmptyView(ll_no_data);
                        break;
                    }
                    default:
                        break;
                }

            }

        }
    }

    /**
     * page is the page size ("10" in every call here) and cPage is the page number; when
     * is_refresh is true, old entries are cleared before the new ones are added.
     */
    private void getPointsLogs(String page, String cPage, final boolean is_refresh) {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://app.example/api");

        scoreCenter.pointLogs(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, cPage, new Callback<PointsLogs>() {
            @Override
            public void success(PointsLogs rpointsLogs, Response response) {
                if (is_refresh)
                    pointsLogs.clear();
                // A missing entry list leaves the current entries untouched rather than adding
                // null.
                if (rpointsLogs.getDatas().getPointsLog() != null)
                    pointsLogs.addAll(rpointsLogs.getDatas().getPointsLog());
                // Footer: no more pages and no entries calls showFail, no more pages with entries
                // dismisses the footer, and more pages available also calls showFail.
                if (!rpointsLogs.getHasmore()) {//没有更多
                    if (rpointsLogs.getDatas().getPointsLog() == null)
                        mFootUpdate.showFail();
                    else
                        mFootUpdate.dismiss();
                } else {
                    mFootUpdate.showFail();
                }
                if (is_refresh)
                    swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
                // The list redraw happens on the handler through message 1, after the data list
                // has been changed.
                handler.sendEmptyMessage(1);

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page is undone: if page 3 fails, curpage drops back to 2, so the
                // next load-more asks for 3 again, and the footer shows its error state.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the error view only when nothing is displayed yet;
                    // if entries exist, as on a failed refresh, they stay and only a toast
                    // appears.
                    if (pointsLogs.size() <= 0)
                        handler.sendEmptyMessage(401);
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
