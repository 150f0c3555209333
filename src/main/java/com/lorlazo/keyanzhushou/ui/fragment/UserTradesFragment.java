/*
 * Shows a paged list of trades for the user whose id comes from the hosting
 * UserAchievementsTransActivity. onActivityCreated wires the adapter, pull-to-refresh and the
 * FootUpdate footer, then sends message 0. MyHandler turns messages 0, 2 and 3 into
 * initOriginPageData calls, and the Retrofit callback sends back 1, NO_DATA or 401 to choose
 * between the list, the empty panel and the retry panel. The data list is shared with TradeAdapter
 * and changed in place. refresh() lets a caller reload page 1 without the swipe gesture or the
 * delay.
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
import com.lorlazo.keyanzhushou.adapter.TradeAdapter;
import com.lorlazo.keyanzhushou.api.GetTrades;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.bean.UserTradeList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserAchievementsTransActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as refresh listener and FootUpdate callback; both end in messages to handler.
 */
public class UserTradesFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore{

    private TradeAdapter tradeAdapter;
    private ListView listView;
    private List<Trade> data=new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number of the last request, starting at 1; loadMore increments it and a failed append
     * decrements it.
     */
    private int curpage=1;
    private FootUpdate mFootUpdate;
    /**
     * Message code for the empty state, kept apart from 0 to 3 and 401.
     */
    private static final int NO_DATA=101;
    private Context mContext;
    private DynamicBox box;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ACache aCache;
    /**
     * Read from the host activity in onActivityCreated; initOriginPageData reads the id from the
     * activity again on each request.
     */
    private String uid;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        
        View view=inflater.inflate(R.layout.fragment_user_trade,container,false);
        LinearLayout linearLayout= (LinearLayout) view.findViewById(R.id.ll_trade);
        mContext=getActivity();
        // Loading overlay over ll_trade, shown by initLoading and hidden by messages 1, NO_DATA
        // and 401.
        box = new DynamicBox(mContext, linearLayout);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView=(ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the fragment to live in UserAchievementsTransActivity, otherwise it
        // throws.
        uid=((UserAchievementsTransActivity)getActivity()).getUid();
        aCache=ACache.get(getActivity());
        // Views and listeners are set up before message 0 so the first response finds tradeAdapter
        // and mFootUpdate ready.
        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending delayed refresh or load-more runnables and queued messages together with
        // the views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // A swipe waits one second, then message 2 resets curpage to 1 and reloads page 1 with
        // is_refresh true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    @Override
    public void loadMore() {
        // After one second curpage goes up (for example, 1 to 2), and message 3 requests that page
        // so it is appended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage=curpage+1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }
    
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The user must drag 200 pixels before a refresh triggers.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

       listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // pull-to-refresh only while the list is scrolled to the top
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * Reloads page 1 at once, skipping the one-second delay that onRefresh adds; it does not start
     * the swipe spinner itself.
     */
    public void refresh(){
        handler.sendEmptyMessage(2);
    }

    /**
     * Built at construction on the constructing thread's looper, so it is ready before
     * onActivityCreated posts message 0.
     */
    private final MyHandler handler=new MyHandler(this);

    /**
     * Dispatches load requests (0, 2, 3) and view states (1, NO_DATA, 401). A message is ignored
     * once the weakly held fragment has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<UserTradesFragment> weakReference;

        public MyHandler(UserTradesFragment fragment) {
            weakReference=new WeakReference<UserTradesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserTradesFragment fragment=weakReference.get();
            if(fragment!=null){
                switch (msg.what){
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        tradeAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage=1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        // is_refresh false keeps the existing trades and appends the requested
                        // page.
                        initOriginPageData("10", curpage+"", false);
                        break;
                    case NO_DATA:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the retry panel resends message 0, which fetches page 1 again.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        // Lets the list fall back to ll_no_data whenever the adapter is empty.
                        listView.setEmptyView(ll_no_data);
                        break;
                    default:
                        break;

                }
            }
        }
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        box.showLoadingLayout();
        // Loading text shown while the first page is fetched.
        box.setLoadingMessage("加载中..");
    }

    /**
     * The constant "10" is passed as page and the page number as cPage, in that order, to
     * GetUserTradeList along with the user id. is_refresh clears the trades before the response is
     * added.
     */
    private void initOriginPageData(String page,String cPage,final boolean is_refresh) {
        ServiceGenerator.createService(GetTrades.class,"https://api-host.example/api").GetUserTradeList(page,cPage,((UserAchievementsTransActivity)getActivity()).getUid(),
                new retrofit.Callback<UserTradeList>() {
                    @Override
                    public void success(UserTradeList tradeList, Response response) {
                        if(is_refresh){
                            // Clearing before the size check means an empty refresh leaves no
                            // trades and sends NO_DATA.
                            data.clear();
                        }
                        if(tradeList.getDatas().getTradeList().size()>0) {
                            data.addAll(tradeList.getDatas().getTradeList());
                            // The footer is dismissed only once the server reports no more pages;
                            // otherwise it is set to showFail.
                            if (!tradeList.getHasmore()){
                                if (tradeList.getDatas().getTradeList() == null) {
                                    mFootUpdate.showFail();
                                } else {
                                    mFootUpdate.dismiss();
                                }
                            }else {//还有数据没加载完成
                                mFootUpdate.showFail();
                            }
                            handler.sendEmptyMessage(1);
                        }else {
                            if(is_refresh) {
                                handler.sendEmptyMessage(NO_DATA);
                            }
                        }
                        // Notifies the adapter on every success, including an empty refresh that
                        // only cleared data and sent no message 1.
                        tradeAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // A failed append (curpage above 1) rolls curpage back (for example, 2 to
                        // 1) so loadMore retries the same page, and the footer shows its error
                        // state.
                        if(curpage>1){
                            ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                            swipeRefreshLayout.setRefreshing(false);
                            curpage=curpage-1;
                            mFootUpdate.showError();
                        }else {
                            swipeRefreshLayout.setRefreshing(false);
                            // A failed first-page load keeps any trades already shown. It shows
                            // the 401 retry panel only when the list is empty.
                            if (data.size() <= 0) {
                                handler.sendEmptyMessage(401);
                            }
                            ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private void initListView() {
        tradeAdapter = new TradeAdapter(getActivity(), data);
        listView.setAdapter(tradeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Passes the tapped Trade object itself as the "trade" extra; for this putExtra
                // call to compile, Trade must be Serializable or Parcelable.
                intent.putExtra("trade", data.get(position));
                intent.setClass(getActivity(), TransferDetailActivity.class);
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
