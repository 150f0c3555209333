/*
 * Shows the demands of the user whose id comes from the host UserAchievementsTransActivity, as a
 * paged list with pull-to-refresh, a load-more footer, and loading, empty and network-error
 * states. Loads run through MyHandler: message 0 loads page 1, 2 refreshes and 3 fetches the page
 * in curpage. The network callback answers with 1 to show the list, NO_DATA for an empty refresh
 * result, or 401 when a first-page load fails with nothing on screen. The data list is the
 * adapter's backing list, so refresh results replace its contents and later pages append to it.
 * curpage is raised before a next-page request and restored if that request fails.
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
import com.lorlazo.keyanzhushou.adapter.DemandAdapter;
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.bean.Demands;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserAchievementsTransActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by UserAchievementsTransActivity, which is cast in onActivityCreated and again on
 * every request.
 */
public class UserDemandFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore{

    //View
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private DynamicBox box;
    private FootUpdate mFootUpdate;
    private ListView listView;
    private DemandAdapter demandAdapter;

    private String uid;

    //Data
    private List<Demand> data = new ArrayList<>();

    /**
     * Page of the latest next-page request; it goes back to 1 on refresh and is lowered again when
     * a next-page request fails.
     */
    private int curpage = 1;

    private ACache aCache;

    /**
     * Created with the fragment; every load and view-state change is a message on it.
     */
    private final MyHandler handler = new MyHandler(this);

    private LinearLayout ll_no_data;

    private TextView tv_no_data;
    /**
     * Message code for an empty refresh result, separate from 0 to 3 and 401.
     */
    private static final int NO_DATA = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_user_trade, container, false);
        LinearLayout container_first_view = (LinearLayout) view.findViewById(R.id.ll_trade);
        mContext = getActivity();
        // Puts a loading layout over ll_trade until a result message calls hideAll.
        box = new DynamicBox(mContext, container_first_view);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the user id from the host activity once; each request reads it from the activity
        // again.
        uid = ((UserAchievementsTransActivity)getActivity()).getUid();
        aCache = ACache.get(getActivity());
        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        // Sends the first page-1 request only after the adapter, refresh, footer and loading
        // layout are ready.
        handler.sendEmptyMessage(0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the delayed runnables from onRefresh and loadMore and any queued messages, so
        // none runs against destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Only defers to the default handling; nothing here reloads the list when DemandDetailActivity
     * returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRefresh() {
        // After one second, message 2 resets curpage to 1 and reloads page 1, replacing the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }


    @Override
    public void loadMore() {
        // After one second, curpage moves on and message 3 fetches it; from 1 this requests cPage
        // "2".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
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
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while row 0 is the first visible row.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Callable from outside; sends the refresh message at once, without onRefresh's one-second
     * delay.
     */
    public void refresh() {
        handler.sendEmptyMessage(2);
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Attaches the footer to the list with this fragment as its loadMore callback.
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        box.showLoadingLayout();
        // Sets the text shown with the loading layout until the first result hides it.
        box.setLoadingMessage("加载中..");
    }

    /**
     * The first argument is always the fixed string "10" and cPage is the page number as a string;
     * is_refresh makes a successful result replace the list instead of appending to it.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        // The user id is taken from the host activity at call time, not from the uid field.
        ServiceGenerator.createService(AchievementsTrans.class, "https://app-service.example/api").getUserDemands(page, cPage, ((UserAchievementsTransActivity)getActivity()).getUid(), new retrofit.Callback<Demands>() {
            @Override
            public void success(Demands demands, Response response) {
                // Clearing and appending keep the adapter's list instance. The adapter is told of
                // the change at once; message 1 shows the list.
                if (is_refresh) {
                    data.clear();
                }
                // An empty page appends nothing; only a refresh result then shows the no-data
                // view, and an empty later page leaves the list and footer unchanged.
                if (demands.getDatas().getDemands().size() > 0) {
                    data.addAll(demands.getDatas().getDemands());
                    // When the response reports more pages the footer gets showFail, otherwise
                    // dismiss.
                    if (!demands.getHasmore()) {
                        if (demands.getDatas().getDemands() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh)
                        handler.sendEmptyMessage(NO_DATA);
                }
                // Also runs for empty results, so a refresh that cleared the list is redrawn even
                // without message 1.
                demandAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed next page rolls back paging. Example: curpage 3 fails, it becomes 2 and
                // the footer shows its error, so the next loadMore requests page 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the error screen only when nothing is listed;
                    // otherwise the rows stay and only the toast appears.
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initListView() {
        demandAdapter = new DemandAdapter(getActivity(), data);
        listView.setAdapter(demandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen opens only when a network is available; offline, a toast is
                // shown and nothing opens.
                if (NetUtils.isNetworkAvalible(mContext)) {
                    Intent intent = new Intent();
                    // The position indexes the data list directly.
                    intent.putExtra("demand", data.get(position));
                    intent.setClass(getActivity(), DemandDetailActivity.class);
                    // The Demand object is passed whole as an extra, so Demand must be
                    // Serializable or Parcelable for this putExtra call to compile.
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private class MyHandler extends Handler{
        WeakReference<UserDemandFragment> weakReference;

        public MyHandler(UserDemandFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the weakly held fragment has been collected.
            final UserDemandFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // First load, also sent by a tap on the error screen: page 1, replacing
                        // the list.
                        initOriginPageData("10", "1", true);
                        break;
                    case 2:
                        // Refresh restarts paging so the next loadMore asks for page 2.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        demandAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case NO_DATA:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_data.setText("这里空空的～");
                        // Unlike the error case, the no-data case hides the list and shows
                        // ll_no_data directly instead of setting it as the empty view.
                        listView.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error layout resends message 0 to retry page 1.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    case 3:
                        // Uses curpage as already raised by loadMore; results are appended.
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
