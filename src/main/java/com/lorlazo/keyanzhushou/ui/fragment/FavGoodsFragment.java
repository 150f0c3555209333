/*
 * Lists the user's favourite goods with pull-to-refresh and footer paging. Loads, refreshes, page
 * advances and view changes all go through MyHandler message codes rather than direct calls. A
 * GetFav callback mutates goodses, the list behind FavGoodsAdapter, and then sends the handler a
 * code to redraw or to show the empty or error panel. curpage stays in step across load-more,
 * refresh and failed requests.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.lorlazo.keyanzhushou.adapter.FavGoodsAdapter;
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.bean.GoodsList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 商品列表
 */
@SuppressLint("ValidFragment")
public class FavGoodsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore{
    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新
    private FootUpdate mFootUpdate;

    private ListView lv_fav;
    private Context mContext;

    private FavGoodsAdapter goodsListAdapter;
    /**
     * The adapter's backing list; it is mutated in place and followed by notifyDataSetChanged.
     */
    private List<Goods> goodses = new ArrayList<>();

    /**
     * Page number of the last request; 1 after the first load or a refresh.
     */
    private int curpage = 1;

    /**
     * Codes: 0 first load, 1 redraw, 2 refresh, 3 next page, NO_DATA empty result, NETWORK_ERROR
     * failed first load.
     */
    private MyHandler handler = new MyHandler(this);

    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;

    private int pos;

    public FavGoodsFragment(){
    }

    @SuppressLint("ValidFragment")
    public FavGoodsFragment(int pos){
        this.pos=pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_fab_tab,container,false);
        mContext=getActivity();

        lv_fav=(ListView)view.findViewById(R.id.lv_fav);
        ll_no_data=(LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data=(TextView)view.findViewById(R.id.tv_no_data);
        LinearLayout ll_contnt=(LinearLayout) view.findViewById(R.id.ll_content);
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container); //下拉刷新

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView();
        initRefresh();
        initLoadMore();

        // Queues the first load so it runs after the list, refresh and footer have been set up.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending messages and delayed runnables so no request or view update starts after
        // the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadMore() {
        // One second later the page number is advanced, and message 3 requests that page without
        // clearing the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage+=1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }
    /***
     * 初始化下拉刷新的相关设置
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this); //**设置刷新监听事件
        swipeRefreshLayout.setDistanceToTriggerSync(200); //设置手指在屏幕下拉多少距离会触发下拉刷新
        //设置圆圈的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-down refresh stays disabled unless the top row is visible, so dragging down
                // inside the list scrolls it.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // The delay is followed by message 2, which restarts paging from page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private void initListView(){
        goodsListAdapter=new FavGoodsAdapter(getActivity(),goodses) ;
        lv_fav.setAdapter(goodsListAdapter);
    }

    /**
     * 上拉刷新
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);
    }

    /**
     * All callers pass "10" first and the page number second. With is_refresh set, a success
     * replaces goodses instead of appending to it.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        GetFav getFav=ServiceGenerator.createService(GetFav.class,"https://research-app.example/api");

        getFav.GetFavGoodsList(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(), page, cPage, new retrofit.Callback<GoodsList>() {
            @Override
            public void success(GoodsList goodsList, Response response) {
                // The old entries are kept until a refresh actually succeeds.
                if (is_refresh){
                    goodses.clear();
                }
                // An empty or null page only counts as "no data" for a refresh; after a load-more
                // nothing changes.
                if(goodsList.getDatas().getGoodsList() != null && goodsList.getDatas().getGoodsList().size()>0){
                    goodses.addAll(goodsList.getDatas().getGoodsList());
                    // No more pages dismisses the footer; more pages puts showFail on it.
                    if (!goodsList.getHasmore()){
                        if (goodsList.getDatas().getGoodsList()==null){
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }
                    }else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else if (is_refresh){
                    handler.sendEmptyMessage(NO_DATA);
                }
                // The spinner stops on each success, empty or not.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // curpage above 1 marks a failed next-page load. Stepping back makes the retry
                // fetch that page again: page 2 fails, curpage becomes 1, and the next loadMore
                // asks for 2.
                if(curpage>1){
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage-=1;
                    mFootUpdate.showError();
                }else{
                    // When a first load or refresh fails with goods already shown, they stay
                    // visible behind a toast; the error panel is only for an empty list.
                    swipeRefreshLayout.setRefreshing(false);
                    if (goodses.size()<=0){
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Messages are dropped once the weakly held fragment has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<FavGoodsFragment> weakReference;

        public MyHandler(FavGoodsFragment favGoodsFragment) {
            weakReference = new WeakReference<FavGoodsFragment>(favGoodsFragment);
        }

        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FavGoodsFragment favGoodsFragment = weakReference.get();
            if (favGoodsFragment!=null){
                switch (msg.what) {
                    case 0://第一次加载
                        initOriginPageData("10", "1", true);
                        break;

                    case 1:
                        // Undoes the hiding done by NETWORK_ERROR.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        goodsListAdapter.notifyDataSetChanged();
                        break;

                    case 2://下拉刷新
                        // Resetting curpage here keeps later load-more requests counting up from
                        // page 1.
                        curpage=1;
                        initOriginPageData("10", "1", true);
                        break;

                    case 3://加载更多
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;

                    case NO_DATA:
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        // The list may have just been cleared by a refresh, so the adapter is
                        // still notified.
                        goodsListAdapter.notifyDataSetChanged();
                        break;

                    case NETWORK_ERROR:
                        // The panel becomes a retry button that repeats the first load through
                        // message 0.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                }
            }
        }
    }
}
