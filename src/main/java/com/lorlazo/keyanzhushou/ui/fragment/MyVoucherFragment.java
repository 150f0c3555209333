/*
 * Shows a paged voucher list, ten rows per page, fetched from the server for the "key" value kept
 * in shared preferences and merged into one list behind the adapter. Every load step goes through
 * MyHandler messages: 0 and 2 reload page 1, 3 fetches page curpage, 1 redraws the list, and
 * NO_DATA and 401 swap in the empty or error panel. Pull-to-refresh and the footer's loadMore post
 * those messages after a short delay. The Retrofit callbacks in getMyVouchers fill myVouchers, set
 * the footer state and adjust curpage. curpage is shared state: loadMore raises it before the
 * fetch, and a failed later page lowers it again.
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
import com.lorlazo.keyanzhushou.adapter.MyVoucherAdapter;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.MyVoucher;
import com.lorlazo.keyanzhushou.bean.MyVouchers;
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

/**
 * Acts as its own pull-to-refresh listener and as the footer's load-more callback, so both
 * gestures end up as messages on the same handler.
 */
public class MyVoucherFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private String TAG = "PointsLogFragment";
    /**
     * A message code for the empty-state panel, chosen apart from the codes 0 to 3 and 401 that
     * the handler also switches on.
     */
    private static final int NO_DATA = 101;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    /**
     * The 1-based number of the last page requested. Refresh messages reset it to 1, loadMore
     * raises it, and a failed later page lowers it.
     */
    private int curpage = 1;
    /**
     * Backs the adapter directly. Only the success callback changes it, and the redraw happens
     * later, when message 1 calls notifyDataSetChanged.
     */
    private List<MyVoucher> myVouchers = new ArrayList<>();
    private MyVoucherAdapter myVoucherAdapter;
    private DynamicBox box;
    private Context mContext;
    private ListView mListView;
    private FootUpdate mFootUpdate;
    private ACache aCache;

    /**
     * Set up as the fragment is constructed, so it already exists when onActivityCreated sends the
     * first load message.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so every case below runs on that thread, one message at a time.
     */
    private class MyHandler extends Handler {
        WeakReference<MyVoucherFragment> weakReference;
        public MyHandler(MyVoucherFragment myVoucherFragment) {
            weakReference = new WeakReference<>(myVoucherFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the fragment has been collected, the message is dropped without any work.
            MyVoucherFragment myVoucherFragment = weakReference.get();
            if (myVoucherFragment != null) {
                switch (msg.what) {
                    case 0:
                        // Requests page 1 and replaces the list, because is_refresh is true; the
                        // next load-more then asks for page 2.
                        curpage = 1;
                        getMyVouchers("10", "1", true);
                        break;
                    // Shows the list, hides the empty panel and removes the loading layout that
                    // initLoading put up.
                    case 1: // 有数据
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        myVoucherAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2: // 刷新
                        curpage = 1;
                        getMyVouchers("10", "1", true);
                        break;
                    case 3: // 加載更多
                        getMyVouchers("10", String.valueOf(curpage), false);
                        break;
                    // Sent only when a refresh returns no rows. By then the list is already
                    // cleared, so the panel replaces the list.
                    case NO_DATA: // 無數據
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        mListView.setEmptyView(ll_no_data);
                        break;
                    // Used when a load of page 1 fails and there are no rows to show. The panel
                    // becomes a tap target that reloads page 1.
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // The listener is set again on each error. Each tap sends message 0, so
                        // the reload starts again from page 1.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        mListView.setEmptyView(ll_no_data);
                        break;
                }
            }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_themes, container, false);
        LinearLayout ll_circle_detail_layout = (LinearLayout) view.findViewById(R.id.ll_circle_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mContext = getActivity();
        box = new DynamicBox(mContext, ll_circle_detail_layout);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        mListView = (ListView) view.findViewById(R.id.list_fragment_topic);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aCache = ACache.get(getActivity());
        // The views come from onCreateView. Message 0 is sent last, so the adapter and footer
        // exist before any callback touches them.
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
        // Drops queued messages and the delayed loadMore runnables, which are posted on this
        // handler. Without this they could reach views that no longer exist.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its codes, reloads page 1.
        handler.sendEmptyMessage(0);
    }

    private void initView() {

    }

    /**
     * 上滑监听
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // The footer calls back into loadMore on this fragment.
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        box.showLoadingLayout();
    }

    private void initListView() {
        myVoucherAdapter = new MyVoucherAdapter(getActivity(), myVouchers);
        mListView.setAdapter(myVoucherAdapter);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The distance is in pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is allowed only while the first row is visible, so a downward
                // swipe in the middle of the list only scrolls it.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Example: with curpage at 1, one second later curpage becomes 2 and message 3 requests
        // page "2".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }

    @Override
    public void onRefresh() {
        // After 100 ms, message 2 resets curpage and reloads page 1.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 100);
    }

    /**
     * 獲取代金券列表
     *
     * @param page  每页数量
     * @param cPage 当前页
     */
    private void getMyVouchers(String page, String cPage, final boolean is_refresh) {
        // A new service is built for every request.
        ScoreCenter service = ServiceGenerator.createService(ScoreCenter.class, "https://mall.example/api");
        // Sends the stored "key" value ("test" when none is stored), then the page size, then the
        // page number.
        service.getMyVouchers(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, cPage, new Callback<MyVouchers>() {
            @Override
            public void success(MyVouchers myVouchers, Response response) {

                // The list is cleared only on success, so a failed refresh leaves the old rows in
                // place.
                if (is_refresh) {
                    MyVoucherFragment.this.myVouchers.clear();
                }
                if (myVouchers.getDatas().getMyVouchers() != null && myVouchers.getDatas().getMyVouchers().size() > 0) {

                    MyVoucherFragment.this.myVouchers.addAll(myVouchers.getDatas().getMyVouchers());
                    // Sets the footer from the server's hasmore flag. A last page dismisses the
                    // footer, and any other page shows its fail state.
                    if (!myVouchers.getHasmore()) {
                        if (myVouchers.getDatas().getMyVouchers() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty load-more page leaves the list and the footer as they were. Only
                    // the refresh spinner is stopped.
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }

                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A curpage above 1 marks a failed load-more. Example: page 3 fails, curpage drops
                // back to 2, and the next loadMore asks for page 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // When page 1 fails, the error panel appears only if there is nothing to show.
                    // Rows already loaded stay, and only a toast appears.
                    if (MyVoucherFragment.this.myVouchers.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }

            }
        });

    }

}
