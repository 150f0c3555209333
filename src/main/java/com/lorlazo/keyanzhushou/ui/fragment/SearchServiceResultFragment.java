/*
 * Shows service search results for one keyword as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. Loading runs through MyHandler messages.
 * Messages 0 and 2 request page 1 and replace the services list, and message 3 requests page
 * curpage and appends to it. The Retrofit callback then sends 1, NO_DATA or 401 to redraw the
 * list, show the empty screen or show the error screen. The uid read in initListView and the
 * services list shared with the adapter are the state every request and redraw depend on.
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
import com.lorlazo.keyanzhushou.adapter.ServiceAdapter;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.bean.Services;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.utils.NetUtils;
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
 * 搜索结果
 */
@SuppressLint("ValidFragment")
public class SearchServiceResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore{
    private ListView lv_fav;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * Empty-first-page message code; it must stay distinct from 0, 1, 2, 3 and 401 used elsewhere
     * in MyHandler.
     */
    private static final int NO_DATA=101;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    /**
     * Holds the negation of Shopnc.isHaveKey; true makes the empty screen open feedback, false
     * calls Shopnc.isLogin instead.
     */
    private boolean isLogin=false;
    private FootUpdate mFootUpdate;
    private DynamicBox box;
    /**
     * Read once in initListView with default "0" and sent as the first argument of every search
     * request.
     */
    private String uid;
    private String keyWord;

    /**
     * Leaves keyWord null, so requests send a null keyword and the empty screen shows the feedback
     * text.
     */
    public SearchServiceResultFragment() {
    }

    public SearchServiceResultFragment(String keyWord) {
        this.keyWord=keyWord;
    }
    private List<Service>services=new ArrayList<>();
    /**
     * Page most recently requested; loadMore raises it, and message 2 or a failed load-more lowers
     * it.
     */
    private int curpage=1;
    private ServiceAdapter serviceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        mContext=getActivity();
        lv_fav= (ListView) view.findViewById(R.id.lv_fav);
        LinearLayout ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("未找到您想要的东东?点击反馈");

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化listview
        initListView();
        //初始化下拉刷新
        initRefresh();
        //初始化上拉加载
        initLoadMore();
        // The load is queued and runs after this method returns, so uid, the adapter, the footer
        // and the click listener are all in place when the result arrives.
        handler.sendEmptyMessage(0);
        isLogin=!Shopnc.isHaveKey(mContext);
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLogin){//已登录时打开反馈页
                    Intent intent=new Intent();
                    intent.setClass(mContext, FeedbackActivity.class);
                    intent.putExtra("QaType","1");
                    intent.putExtra("keyWord",keyWord);
                    mContext.startActivity(intent);
                }else{//未登录时提示登录
                    Shopnc.isLogin(mContext);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the login request returns, the key state is read again so the empty-screen click
        // acts on the current state.
        if(requestCode==Shopnc.REQUEST_LOGIN){//登录回调后更新登录状态
            isLogin=!Shopnc.isHaveKey(mContext);

        }
    }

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
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The one-second delay precedes message 2, which sets curpage back to 1 and reloads page 1
        // in place of the current list.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        },1000);
    }

    /**
     * 初始化服务列表数据
     */
    private void initListView() {
        // uid must be set before message 0 is handled, since initOriginPageData sends it;
        // onViewCreated calls this method before queuing that message.
        uid = (String) SharedPreferencesUtils.getParam(mContext,"uid","0");
        serviceAdapter=new ServiceAdapter(getActivity(),services);
        lv_fav.setAdapter(serviceAdapter);
        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is ignored with a toast when there is no network, so the detail screen
                // is opened only while online.
                if(NetUtils.isNetworkAvalible(mContext)){
                    Intent intent = new Intent();
                    // position indexes services directly, so rows map one-to-one onto the list the
                    // adapter was given.
                    intent.putExtra("service",services.get(position));
                    intent.setClass(getActivity(), ServiceDetailActivity.class);
                    // Request code 2 is used for the detail screen; onActivityResult here handles
                    // only the login request code.
                    startActivityForResult(intent, 2);
                }else{
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                }
            }
        });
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
                // Refresh can start only while row 0 is on screen, so dragging down inside a
                // scrolled list scrolls instead of refreshing.
                if(firstVisibleItem == 0){
                    swipeRefreshLayout.setEnabled(true);
                }
                else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Hooks the footer onto lv_fav and names this fragment as the LoadMore callback.
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()),this);
    }

    /**
     * 初始化数据
     *@param pageSize:页面大小
     *@param cPage:页码
     *@param is_refresh：是否刷新
     */
    private void initOriginPageData(String pageSize, String cPage, final boolean is_refresh) {
        // A new service proxy is built for each page request; the callback runs once for that
        // request only.
        ServiceApi service=ServiceGenerator.createService(ServiceApi.class,"https://shop.example/api");
        // Arguments go out as uid, page size, page number and keyword, e.g. (uid, "10", "2",
        // keyWord) for the first load-more.
        service.searchService(uid,pageSize, cPage,keyWord,new retrofit.Callback<Services>() {


            @Override
            public void success(Services result, Response response) {
                // A refresh clears the list before adding page 1, so old results are replaced and
                // not duplicated.
                if (is_refresh) {
                    services.clear();
                }
                // A null or empty services list is treated as no data; a non-empty page is
                // appended and then shown through message 1.
                if(result.getDatas().getServices()!=null && result.getDatas().getServices().size()>0){
                    services.addAll(result.getDatas().getServices());
                    // Without further pages the footer is dismissed; when more pages exist,
                    // showFail is called on it.
                    if(!result.getHasmore()){//没有更多数据时
                        if(result.getDatas().getServices()==null){
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }

                    }else {//还有更多数据时
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else{//当没有数据时
                    // An empty page only switches to the empty screen on a refresh; during
                    // load-more the rows already loaded stay visible.
                    if(is_refresh){
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Runs in every success path so the pull-to-refresh spinner never stays on.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                //当出现网络不给力时
                if(curpage>1){
                    //如果为加载更多的时候
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    // Undoes loadMore's increment so the same page is requested next time: a
                    // failed page 4 leaves curpage at 3, and the next load-more asks for page 4
                    // again.
                    curpage-=1;
                    mFootUpdate.showError();
                }else{
                    //如果为刷新或进入页面的时候
                    swipeRefreshLayout.setRefreshing(false);
                    // Items from an earlier successful load stay on screen after a failed refresh;
                    // the error screen appears only for an empty list.
                    if(services.size()<=0){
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
    private final MyHandler handler = new MyHandler(this);
    /**
     * Holds the fragment through a WeakReference and ignores every message once it has been
     * collected.
     */
    private class MyHandler extends Handler {
        final WeakReference<SearchServiceResultFragment> weakReference;

        public MyHandler(SearchServiceResultFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SearchServiceResultFragment fragment = weakReference.get();
            if (fragment != null) {

                switch (msg.what) {
                    // Loads page 1 as a refresh but keeps curpage unchanged; used for the first
                    // load and for the retry tap on the error screen.
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    // Shows the list, hides the empty screen and redraws the rows from services.
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        serviceAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // curpage goes back to 1 so the next load-more requests page 2.
                        curpage=1;
                        initOriginPageData("10","1",true);
                        break;
                    case 3:
                        // Appends page curpage; is_refresh false keeps the rows already shown.
                        initOriginPageData("10",String.valueOf(curpage),false);
                        break;
                    case NO_DATA://当没有数据的时候
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        // Only the empty string gets the plain empty text; any other keyword, null
                        // included, gets the feedback prompt.
                        if (!"".equals(keyWord)) {
                            tv_no_data.setText("未找到您想要的东东?点击反馈");
                        } else {
                            tv_no_data.setText("这里空空的～");
                        }
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                    case 401:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Overwrites the feedback listener from onViewCreated; for the rest of
                        // this view's life, tapping the empty area only queues message 0 to retry.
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
