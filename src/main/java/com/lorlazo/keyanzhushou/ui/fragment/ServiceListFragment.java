/*
 * Shows a paged list of services for one category and department, fetched through Retrofit into
 * the shared list `data` that backs the adapter. Every load starts as a message to MyHandler: 0
 * and 2 reload with clearing (2 first resets to page 1), 3 appends the next page, and BACK_REFRESH
 * reloads the page holding the item opened before returning from the detail screen. The request
 * callback merges results into `data`, sets the footer state and posts 1 to redraw, NO_DATA for an
 * empty refresh, or 401 for an error on an empty list. The fields curpage, is_back and clickedId
 * carry state between these paths.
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
import com.lorlazo.keyanzhushou.adapter.ServiceAdapter;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.bean.Services;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.ServiceListActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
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

public class ServiceListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {

    private ListView listView;
    /**
     * Services loaded so far, in page order; it is handed to the adapter in initListView and
     * changed only in the request's success callback.
     */
    private List<Service> data = new ArrayList<>();
    /**
     * 1-based page last requested: refresh resets it to 1, loadMore raises it, and a failed
     * load-more lowers it again.
     */
    private int curpage = 1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the fragment through a weak reference and is checked for null before each message is
     * handled.
     */
    private final MyHandler handler = new MyHandler(this);

    private static final int NO_DATA = 0X65;

    private ACache aCache;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ServiceAdapter serviceAdapter;

    private DynamicBox box;
    private String uid;
    /**
     * Sent as a string in the request and parsed to the int 5 wherever page and index arithmetic
     * needs it.
     */
    private static final String PAGE_SIZE = "5";
    private String cateId;
    /**
     * Empty until onActivityCreated overwrites it with the host activity's value.
     */
    private String departId="";
    private Context mContext;
    private FootUpdate mFootUpdate;
    /**
     * 1-based position of the last item opened, so that BACK_REFRESH can find the page it sits on.
     */
    private int clickedId;
    /**
     * True while a reload after returning from the detail screen is pending; success then replaces
     * one page slice instead of appending. Refresh and loadMore reset it.
     */
    private boolean is_back=false;
    private static final int BACK_REFRESH=0X67;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_service, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_trade);
        // DynamicBox wraps ll_trade so it can overlay the loading view until the first result
        // arrives.
        box = new DynamicBox(getActivity(), linearLayout);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        listView = (ListView) rootView.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Casts the host activity, so the fragment only works inside ServiceListActivity; any
        // other host raises ClassCastException here.
        cateId = ((ServiceListActivity) getActivity()).getCateId();
        departId = ((ServiceListActivity) getActivity()).getDepartId();
        //数据缓存工具类
        aCache = ACache.get(getActivity());
        // Falls back to "0" when no uid has been stored.
        uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid","0");
        // Order matters: the adapter is set before FootUpdate attaches to listView, and the loader
        // is shown before message 0 sends the first request.
        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result, so any return from the detail screen reloads the
        // clicked item's page.
        is_back=true;
        handler.sendEmptyMessage(BACK_REFRESH);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        //listView滚动事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while row 0 is the first visible row, so an
                // upward swipe in mid-list scrolls instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        is_back=false;
        // The request starts one second after the pull, via message 2.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);

    }

    @Override
    public void loadMore() {
        is_back=false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // curpage advances inside the delayed runnable, so the page number changes only
                // when the request is actually sent.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 主线程handler
     */
    private class MyHandler extends Handler {
        WeakReference<ServiceListFragment> weakReference;

        public MyHandler(ServiceListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Loads curpage and clears the list on success; the first load and the
                        // retry after a network error both come through here.
                        initOriginPageData(PAGE_SIZE, curpage,true);
                        break;
                    case 1:
                        // Shows the list again, hides the empty view and the loader, and redraws
                        // from `data`.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        serviceAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData(PAGE_SIZE, curpage,true);
                        break;
                    case 3:
                        //获取服务列表
                        initOriginPageData(PAGE_SIZE, curpage,false);
                        break;
                    case NO_DATA:
                        //当服务数量为0时显示的框
                        box.hideAll();
                        tv_no_data.setText("这里空空的～");
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        break;
                    // Network error with nothing to show; tapping the empty area sends 0, which
                    // repeats the load for the current page.
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    case  BACK_REFRESH:
                        int tmpCurPage;
                        // When the list length is a multiple of 5, every loaded page is full, so
                        // the page holding clickedId is ceil(clickedId/5). For example, 7 gives
                        // 7/5 = 1 plus 1, so page 2, and 10 gives page 2 exactly. If the last page
                        // is partial, curpage is reloaded instead.
                        if (data.size()%Integer.parseInt(PAGE_SIZE)==0){
                            if (clickedId%Integer.parseInt(PAGE_SIZE)==0){
                                tmpCurPage=clickedId/Integer.parseInt(PAGE_SIZE);
                            }else{
                                tmpCurPage=clickedId/Integer.parseInt(PAGE_SIZE)+1;
                            }
                        }else {
                            tmpCurPage=curpage;
                        }
                        // is_refresh is false, so the list is not cleared; the success branch
                        // swaps only the affected slice.
                        initOriginPageData(PAGE_SIZE,tmpCurPage,false);
                        break;
                }
            }
        }
    }


    /**
     * 初始化页面数据
     *
     * @param page_size
     * @param cPage
     */
    private void initOriginPageData(final String page_size, final int cPage, final boolean is_refresh) {
        // Builds a new client on each call and asks for page cPage; the callbacks below merge the
        // answer into `data` according to is_refresh and is_back.
        ServiceApi service = ServiceGenerator.createService(ServiceApi.class,"https://service-host.example/api");
        service.getServicesByCateID(uid, page_size, cPage + "", cateId, departId, new Callback<Services>() {
            @Override
            public void success(Services services, Response response) {
                // Clearing happens before the result is checked, so an empty refresh leaves the
                // list empty and then shows NO_DATA.
                if (is_refresh) {
                    data.clear();
                }
                if (services.getDatas().getServices() != null && services.getDatas().getServices().size() > 0) {
                    if (!is_back) {
                        data.addAll(services.getDatas().getServices());
                    }else {
                        // Slice of page cPage: for cPage 2 this is start 5 and end 10.
                        int start=(cPage-1)*Integer.parseInt(PAGE_SIZE);
                        int end=start+Integer.parseInt(PAGE_SIZE);
                        if (data.size()%Integer.parseInt(PAGE_SIZE)==0){
                            // With full pages, indices end-1 down to start (9 to 5 here) are
                            // removed from the top down so lower indices don't shift; the fresh
                            // page is then inserted at start.
                            for (int i=end;i>start;i--){
                                data.remove(i-1);
                            }
                            data.addAll(start,services.getDatas().getServices());
                        }else{
                            // With a partial last page, everything from start to the end of the
                            // list is dropped and the fresh page is appended.
                            for (int i=data.size();i>start;i--){
                                data.remove(i-1);
                            }
                            data.addAll(services.getDatas().getServices());
                        }
                    }
                    // When the server reports no further pages the footer is dismissed; otherwise
                    // showFail is called on it.
                    if (!services.getHasmore()) {
                        if (services.getDatas().getServices()==null){
                            mFootUpdate.showFail();
                        }else{
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    // Redraws only after `data` has been changed in this callback.
                    handler.sendEmptyMessage(1);
                } else {
                    // An empty page during load-more or a back refresh leaves the list and footer
                    // untouched; only a refresh switches to the empty state.
                    if (is_refresh){
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Stops the pull spinner after every success, including empty ones.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                //判断是下拉刷新请求超时还是加载更多时请求超时; a back refresh raised no page, so its
                // failure takes the refresh path.
                if (curpage > 1 && !is_back) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    // Undoes the increment from loadMore so the next attempt asks for the same
                    // page.
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    //当列表无任何数据的时候显示错误页面
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initListView() {
        serviceAdapter = new ServiceAdapter(getActivity(), data);
        listView.setAdapter(serviceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (NetUtils.isNetworkAvalible(mContext)){
                    // Stored 1-based so BACK_REFRESH can divide it by the page size; row i=4
                    // becomes 5, which is page 1.
                    clickedId=i+1;
                    Intent intent=new Intent();
                    intent.putExtra("service", data.get(i));
                    intent.setClass(getActivity(),ServiceDetailActivity.class);
                    // Request code 2 is not checked in onActivityResult; any result triggers the
                    // back refresh.
                    startActivityForResult(intent,2);
                }else{
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Passing this as the LoadMore listener routes the footer's load requests to loadMore.
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        // Stays visible until message 1, NO_DATA or 401 calls hideAll.
        box.showLoadingLayout();
        box.setLoadingMessage("加载中..");
    }
}
