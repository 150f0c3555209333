/*
 * Shows goods search results for one keyword as a paged list, with pull-to-refresh at the top and
 * load-more at the bottom. All loading goes through MyHandler messages. Messages 0 and 2 fetch
 * page 1 and replace the list, and message 3 fetches page curpage and appends to it. The network
 * callback answers with 1 (show the list), NO_DATA (empty screen) or 401 (network error screen).
 * The goodses list is shared with the adapter: the callback changes it and then sends message 1 so
 * the adapter redraws.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.GoodsListAdapter;
import com.lorlazo.keyanzhushou.api.GetGoodsList;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.bean.GoodsList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 搜索结果
 */
@SuppressLint("ValidFragment")
public class SearchGoodsResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore {
    private ListView lv_fav;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * Message code for an empty first page; it must differ from 0, 1, 2, 3 and 401, which
     * MyHandler uses for other actions.
     */
    private static final int NO_DATA=101;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private FootUpdate mFootUpdate;
    /**
     * KEY, ORDER and CATEID are sent unchanged as the key, order and category arguments of every
     * goods request.
     */
    private static final String KEY="2";
    private static final String ORDER="2";
    private static final String CATEID="";
    private String keyWord;
    /**
     * Holds the negation of Shopnc.isHaveKey and decides whether tapping the empty screen opens
     * feedback or calls Shopnc.isLogin.
     */
    private boolean isLogin=false;

    /**
     * keyWord is set only here; it is sent with every request and passed on to the feedback
     * screen.
     */
    public SearchGoodsResultFragment(String keyWord) {
        this.keyWord=keyWord;
    }
    private List<Goods>goodses=new ArrayList<>();
    private GoodsListAdapter goodsListAdapter;

    /**
     * Number of the page most recently requested, starting at 1; only loadMore raises it, and only
     * message 2 or a failed load-more lowers it.
     */
    private int curpage=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);

        mContext=getActivity();
        lv_fav= (ListView) view.findViewById(R.id.lv_fav);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        // Default empty-screen text; the NO_DATA and 401 messages may replace it.
        tv_no_data.setText("未找到您想要的东东?点击反馈");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //对数据进行初始化
        initListView();
        //初始化下拉刷新
        initRefresh();
        //初始化上拉加载
        initLoadMore();
        // Queues the first page-1 load; it runs only after this method returns, so isLogin and the
        // click listener below are already set when the result arrives.
        handler.sendEmptyMessage(0);
        isLogin = !Shopnc.isHaveKey(mContext);

        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) {//已登录时打开反馈页
                    Intent intent = new Intent();
                    intent.setClass(mContext, FeedbackActivity.class);
                    intent.putExtra("QaType","1");
                    intent.putExtra("keyWord",keyWord);
                    mContext.startActivity(intent);
                } else {//未登录时提示登录
                    Shopnc.isLogin(mContext);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the key state after a result with request code 1011, so the empty-screen click
        // acts on the current state without rebuilding the view.
        if (requestCode == 1011) {//登录回调后更新登录状态
            isLogin = !Shopnc.isHaveKey(mContext);

        }
    }

    private MyHandler handler = new MyHandler(this);
    /**
     * FootUpdate calls this at the end of the list; after one second curpage rises by one and
     * message 3 fetches that page and appends it to goodses.
     */
    @Override
    public void loadMore() {
        /**
         * 上拉加载方法
         */
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage+=1;
                handler.sendEmptyMessage(3);
            }
        },1000);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        //当listview 显示第一个item时，允许刷新
        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {    }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // Refresh is enabled only while row 0 is visible, so a downward drag in mid-list
                // scrolls the list instead of starting a refresh.
                if(firstVisibleItem == 0){
                    swipeRefreshLayout.setEnabled(true);
                }
                else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a one-second delay, message 2 resets curpage to 1 and reloads page 1, replacing
        // the whole list.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        },1000);
    }

    /**
     * 初始化商品列表
     */
    private void initListView() {
        // The adapter keeps this same goodses instance, so the callback's clear and addAll show up
        // once notifyDataSetChanged runs.
        goodsListAdapter=new GoodsListAdapter(getActivity(),goodses);
        lv_fav.setAdapter(goodsListAdapter);
    }
    /**
     * 上拉加载
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Attaches the footer to lv_fav with this fragment as the LoadMore callback.
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()),this);
    }

    /**
     * Requests one page of pagesize items. For example, message 3 with curpage 3 passes ("10",
     * "3", false), which appends whatever page 3 returns.
     */
    private void initOriginPageData(String pagesize, String cPage, final boolean is_refresh) {
        GetGoodsList getGoodsList= ServiceGenerator.createService(GetGoodsList.class,"https://shop.example/api");
        getGoodsList.getGoodsList(pagesize, cPage,ORDER,KEY,CATEID,keyWord, new retrofit.Callback<GoodsList>() {


            @Override
            public void success(GoodsList goodsList, Response response) {
                // A refresh empties the list first so page 1 replaces it instead of being added;
                // nothing is redrawn until message 1.
                if (is_refresh) {
                    goodses.clear();
                }
                // Only a non-empty page changes the list; an empty page during load-more only
                // stops the spinner.
                if(goodsList.getDatas().getGoodsList().size()>0){
                    goodses.addAll(goodsList.getDatas().getGoodsList());
                    // With no further pages the footer is dismissed; when the server reports more,
                    // showFail is called on it.
                    if(!goodsList.getHasmore()){//没有更多数据时
                        if(goodsList.getDatas().getGoodsList()==null){
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }

                    }else {//还有更多数据时
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else{//当没有数据时
                    // Only an empty first page switches to the empty screen; earlier pages stay
                    // visible otherwise.
                    if(is_refresh){
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // The spinner is stopped in every success case, including load-more.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                //当出现网络不给力时
                if(curpage>1){
                    //如果为加载更多的时候
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    // Rolling back makes the next load-more ask for the same page: if page 3
                    // fails, curpage returns to 2 and the next loadMore raises it to 3 again.
                    curpage-=1;
                    mFootUpdate.showError();
                }else{
                    //如果为刷新或进入页面的时候
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed refresh keeps any items already shown; the error screen with retry
                    // appears only when the list is empty.
                    if(goodses.size()<=0){
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }
    /**
     * 刷新列表
     */
    private class MyHandler extends Handler {
        /**
         * The fragment is held weakly; once it has been collected, every message is ignored.
         */
        WeakReference<SearchGoodsResultFragment> weakReference;

        public MyHandler(SearchGoodsResultFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SearchGoodsResultFragment fragment = weakReference.get();
            if (fragment != null) {

                switch (msg.what) {
                    // Message 0 reloads page 1 as a refresh without changing curpage; it serves
                    // both the first load and the retry tap.
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        goodsListAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Resetting curpage makes later load-mores start again from page 2.
                        curpage=1;
                        initOriginPageData("10","1",true);
                        break;
                    case 3:
                        initOriginPageData("10",String.valueOf(curpage),false);
                        break;
                    case NO_DATA://当没有数据的时候
                        // A null keyWord also gets the feedback text, because only the empty
                        // string matches here.
                        if (!"".equals(keyWord)) {
                            tv_no_data.setText("未找到您想要的东东?点击反馈");
                        } else {
                            tv_no_data.setText("这里空空的～");
                        }
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                    case 401:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Replaces the feedback listener set in onViewCreated; from here on, for
                        // this view, tapping the empty area only retries through message 0.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        lv_fav.setEmptyView(ll_no_data);
                        break;

                    default:
                        break;
                }
            }
        }

    }
}
