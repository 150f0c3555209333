/*
 * Shows a pull-to-refresh, paged list of favourited transfer posts fetched from the GetFav
 * service. Every load goes through MyHandler messages: 0 and 2 fetch page one and replace the
 * list, 3 appends the page in curpage, 1 redraws the filled list, NO_DATA shows the empty notice
 * and 401 shows a tap-to-retry error view. Network callbacks change the shared trades list, which
 * the adapter reads by reference, and then post message 1 so the adapter is notified.
 * onViewCreated wires the list, refresh control and footer before sending message 0, because the
 * callbacks use the adapter and footer.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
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
import com.lorlazo.keyanzhushou.adapter.FavTradeAdapter;
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.bean.TradeList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.utils.NetUtils;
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

/**
 * 收藏的转让贴
 */
@SuppressLint("ValidFragment")
public class FavTradeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore {
    private Context mContext;
    private ListView lv_fav;
    /**
     * Backing list handed to FavTradeAdapter by reference; it is only cleared and appended to,
     * never reassigned, so the adapter keeps seeing the current items.
     */
    private List<Trade> trades = new ArrayList<>();
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private FootUpdate mFootUpdate;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DynamicBox box;
    private FavTradeAdapter tradeAdapter;
    /**
     * Number of the last requested page, starting at 1; loadMore raises it before requesting,
     * message 2 resets it to 1 and a failed load-more lowers it again.
     */
    private int curpage = 1;
    private static final int NO_DATA = 101;
    /**
     * Created at construction, so it exists before onViewCreated posts the first load.
     */
    private final MyHandler handler = new MyHandler(this);
    private int pos;

    public FavTradeFragment() {
    }

    @SuppressLint("ValidFragment")
    public FavTradeFragment(int pos) {
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        mContext = getActivity();
        lv_fav = (ListView) mView.findViewById(R.id.lv_fav);
        ll_no_data = (LinearLayout) mView.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) mView.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView();
        initRefresh();
        initLoadMore();
        // Message 0 starts the first fetch of page one with the list cleared.
        handler.sendEmptyMessage(0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and the delayed runnables from loadMore and onRefresh, so none of
        // them starts a request after the view is gone; requests already sent are not cancelled.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadMore() {
        // The page counter is raised inside the delayed runnable, not at call time, so if the view
        // is destroyed within that second the counter stays unchanged.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage +=1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, message 2 resets curpage to 1 and reloads page one, replacing
        // the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);

    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        tradeAdapter = new FavTradeAdapter(getActivity(), trades);
        lv_fav.setAdapter(tradeAdapter);
        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail screen only when the network is available, passing the tapped
                // Trade under the "trade" extra with request code 2; otherwise a toast is shown.
                if (NetUtils.isNetworkAvalible(mContext)) {
                    Intent intent = new Intent();
                    intent.putExtra("trade", trades.get(i));
                    intent.setClass(getActivity(), TransferDetailActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // Swipe refresh is enabled only while the first item is at the top, so pulling
                // down in the middle of the list scrolls it instead of triggering onRefresh.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 底部加载更多
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Passing this registers the fragment as the FootUpdate.LoadMore listener, whose loadMore
        // requests the next page.
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);
    }

    /**
     * 更新数据
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        // Callers always pass "10" first and the page number as a string second; is_refresh
        // decides whether the fetched page replaces or extends trades.
        GetFav api = ServiceGenerator.createService(GetFav.class, "https://api.example/api");
        api.GetFavTradeList(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(),page, cPage, new Callback<TradeList>() {
            @Override
            public void success(TradeList tradeList, Response response) {
                if (is_refresh) {
                    // Clearing happens only after a successful response, so a failed refresh keeps
                    // the items already shown.
                    trades.clear();
                }
                // A null or empty page adds nothing; on a refresh it switches to the empty notice,
                // on load-more it leaves the list as it is.
                if (tradeList.getDatas().getTradeList() != null && tradeList.getDatas().getTradeList().size() > 0) {
                    trades.addAll(tradeList.getDatas().getTradeList());
                    // Footer state follows the server's has-more flag for this page.
                    if (!tradeList.getHasmore()) {
                        if (tradeList.getDatas().getTradeList()==null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    // Message 1 makes the list visible again and tells the adapter about the new
                    // items.
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // 保证停止刷新
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {

                // curpage above 1 means a load-more failed; rolling it back makes the next
                // loadMore retry the same page, e.g. page 3 fails, curpage returns to 2, and the
                // next loadMore asks for 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage -=1;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // On a first-page failure the error screen appears only if nothing is shown
                    // yet; otherwise the old items stay and only the toast appears.
                    if (trades.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Runs every load and view change on the thread whose looper it was created on; it does
     * nothing once the weakly held fragment has been collected.
     */
    private class MyHandler extends Handler {
        final WeakReference<FavTradeFragment> weakReference;

        public MyHandler(FavTradeFragment fragment) {
            weakReference = new WeakReference<FavTradeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FavTradeFragment mFragment = weakReference.get();
            if (mFragment == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    initOriginPageData("10","1", true);
                    break;

                case 1:
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    tradeAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Refresh restarts paging, so a later loadMore asks for page 2.
                    curpage = 1;
                    initOriginPageData("10","1", true);
                    break;
                case 3:
                    // Load-more requests the page in curpage, already raised by loadMore, and
                    // appends it.
                    initOriginPageData("10", String.valueOf(curpage),false);
                    break;
                case NO_DATA:
                    ll_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("这里空空的～");
                    tradeAdapter.notifyDataSetChanged();
                    break;

                case 401:
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("网络错误,点击屏幕重试");
                    // Tapping the error view sends message 0, which reloads page one with the list
                    // cleared.
                    ll_no_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handler.sendEmptyMessage(0);
                        }
                    });
                    // With ll_no_data as the list's empty view, the ListView shows or hides it as
                    // the adapter's item count changes.
                    lv_fav.setEmptyView(ll_no_data);
                    break;
            }
        }

    }
}
