/*
 * Shows the user's favourited experiments in a pull-to-refresh list that pages in more entries
 * from a footer. Each trigger (first display, pull-down, footer load-more, a tap on the error
 * panel) becomes a message to MyHandler, which either starts a GetFav request or updates the
 * views. The request callback fills favExperiments, the list the adapter draws from, and then
 * messages the handler to redraw or to show the empty or error panel. curpage tracks the last page
 * asked for and is kept in step by load-more, refresh and failures.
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
import com.lorlazo.keyanzhushou.adapter.ExperimentListAdapter;
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.bean.Experiment;
import com.lorlazo.keyanzhushou.bean.Experiments;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ExperimentActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏的实验列表
 */
@SuppressLint("ValidFragment")
public class FavExperimentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore{
    private ListView lv_fav;
    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新
    private FootUpdate mFootUpdate;

    private Context mContext;

    private ExperimentListAdapter experimentAdapter;
    /**
     * Handed to the adapter once; requests clear or extend this same list and then call
     * notifyDataSetChanged instead of supplying a new list.
     */
    private List<Experiment> favExperiments = new ArrayList<>();

    /**
     * Raised before each load-more request, reset to 1 on refresh, and lowered again when a
     * load-more request fails.
     */
    private int curpage = 1;

    /**
     * Message codes: 0 first load, 1 data arrived, 2 refresh, 3 load more, plus NO_DATA and
     * NETWORK_ERROR.
     */
    private final MyHandler handler = new MyHandler(this);

    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;

    private int pos;


    public FavExperimentFragment(){
    }

    public FavExperimentFragment(int pos){
        this.pos=pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_trade_list,container,false);

        mContext=getActivity();

        lv_fav=(ListView)view.findViewById(R.id.list_fragment_trade);
        ll_no_data=(LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data=(TextView)view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipe_container); //下拉刷新
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initListView();
        initRefresh();
        initLoadMore();

        // Sending message 0 instead of calling the request directly runs the first load after this
        // callback returns, once the list, refresh and footer are set up.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and the delayed runnables from loadMore and onRefresh, so none of
        // them starts a request after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // curpage is raised here, before the request is made, so a failed request has to step it
        // back in failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage+=1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // After one second, message 2 resets curpage to 1 and reloads the first page with
        // is_refresh set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private void initListView(){
        experimentAdapter = new ExperimentListAdapter(getActivity(), favExperiments,true);
        lv_fav.setAdapter(experimentAdapter);
        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes favExperiments directly, and that experiment's name
                // and id become the "title" and "id" extras.
                Intent intent=new Intent();
                intent.setClass(mContext, ExperimentActivity.class);
                intent.putExtra("title",favExperiments.get(position).getExperimentalName());
                intent.putExtra("id",favExperiments.get(position).getExperimentalId());
                startActivity(intent);
            }
        });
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
                // Pull-to-refresh is allowed only while the first row is at the top, so a downward
                // drag in mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }
    /**
     * 上拉刷新
     */
    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);

    }

    /**
     * Every call here passes "10" as page and the page number as cPage. With is_refresh true, a
     * successful response replaces the list instead of extending it.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        GetFav getFav=ServiceGenerator.createService(GetFav.class,"https://research-app.example/api");

        getFav.GetFavExperimentList(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(), page, cPage, new retrofit.Callback<Experiments>() {
            @Override
            public void success(Experiments experiments, Response response) {
                // Clearing happens only on success, so a failed refresh leaves the old entries on
                // screen.
                if (is_refresh){
                    favExperiments.clear();
                }
                // An empty page shows the empty panel only for a refresh; for a load-more it
                // leaves the list unchanged.
                if (experiments.getDatas().getExperiments() != null && experiments.getDatas().getExperiments().size()>0){
                    favExperiments.addAll(experiments.getDatas().getExperiments());
                    // If the server reports no further pages the footer is dismissed; while more
                    // remain, showFail is put on it.
                    if (!experiments.getHasmore()){
                        if (experiments.getDatas().getExperiments()==null){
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
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // curpage above 1 means a load-more failed. Stepping it back lets the next attempt
                // ask for the same page: page 3 fails, curpage drops to 2, and the next loadMore
                // raises it to 3 again.
                if(curpage>1){
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage-=1;
                    mFootUpdate.showError();
                }else{
                    // A failed first load or refresh shows the error panel only when nothing is
                    // listed; otherwise the old entries stay and only a toast appears.
                    swipeRefreshLayout.setRefreshing(false);
                    if (favExperiments.size()<=0){
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Reaches the fragment only through a WeakReference and ignores messages once it has been
     * collected.
     */
    private class MyHandler extends Handler {
        final WeakReference<FavExperimentFragment> weakReference;

        public MyHandler(FavExperimentFragment fragment) {
            weakReference = new WeakReference<FavExperimentFragment>(fragment);
        }

        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FavExperimentFragment fragment = weakReference.get();
            if (fragment!=null){
                switch (msg.what) {
                    case 0://第一次加载
                        initOriginPageData("10", "1", true);
                        break;

                    case 1:
                        // Restores the list area that a NETWORK_ERROR message may have hidden.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        experimentAdapter.notifyDataSetChanged();
                        break;

                    case 2://下拉刷新
                        curpage=1;
                        initOriginPageData("10", "1", true);
                        break;

                    case 3://加载更多
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;

                    case NO_DATA:
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        // A refresh may have just cleared the list, so the adapter must still be
                        // told.
                        experimentAdapter.notifyDataSetChanged();
                        break;

                    case NETWORK_ERROR:
                        // Hides the list area and turns the panel into a retry control: a tap
                        // sends message 0 and repeats the first load.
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
