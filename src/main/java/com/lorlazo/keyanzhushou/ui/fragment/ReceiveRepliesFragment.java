/*
 * Shows a paged list of received replies with pull-to-refresh and a load-more footer. All loading
 * is routed through MyHandler message codes: 0 and 2 fetch page 1 (2 also resets curpage), and 3
 * fetches page curpage. The Retrofit callback posts 1 to show rows, NO_DATA for an empty first
 * page, or 401 for a first-page failure while the list is empty. One list object is shared between
 * the adapter and the callback, which clears or appends to it before asking the handler to redraw.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ReceiveReplyAdapter;
import com.lorlazo.keyanzhushou.api.MsgCenterApi;
import com.lorlazo.keyanzhushou.bean.ReceiveReplies;
import com.lorlazo.keyanzhushou.bean.ReceiveReply;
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
 * 我收到的评论
 */
public class ReceiveRepliesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private String TAG = "ReceiveRepliesFragment";
    private ListView mListView;
    private FootUpdate mFootUpdate;
    /**
     * Page last requested, starting at 1. It is raised in loadMore, lowered on a failed load-more,
     * and reset to 1 by a refresh.
     */
    private int curpage = 1;
    /**
     * Its weak reference to the fragment lets handleMessage ignore messages that arrive after the
     * fragment is collected.
     */
    private final MyHandler handler = new MyHandler(this);
    private ReceiveReplyAdapter aAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private ACache aCache;
    private DynamicBox box;
    /**
     * Code for an empty first page; 401 is used as the code for a first-page failure.
     */
    private static final int NO_DATA = 101;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;
    /**
     * The adapter holds this same list object. The network callback clears it on refresh and
     * appends to it, and message 1 tells the adapter to redraw.
     */
    private List<ReceiveReply> receiveReplies = new ArrayList<>();


    public ReceiveRepliesFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_themes, container, false);
        // Container the DynamicBox overlays with its loading state.
        LinearLayout rootView= (LinearLayout) root.findViewById(R.id.ll_circle_detail);
        mContext =getActivity();
        //实例化box
        box =new DynamicBox(getActivity(),rootView);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        mListView = (ListView) root.findViewById(R.id.list_fragment_topic);
        ll_no_data = (LinearLayout) root.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) root.findViewById(R.id.tv_no_data);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aCache =ACache.get(getActivity());
        initListView();
        initRefresh();
        initLoading();
        initLoadMore();
        // Sent only after every init step above, since handling it triggers a callback that uses
        // the footer, adapter and refresh layout.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued messages and delayed runnables, including the one-second posts from
        // loadMore and onRefresh, so they cannot act on destroyed views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化底部的item
     */
    private void initLoadMore(){
        mFootUpdate=new FootUpdate(mContext);
        // Registers this fragment as the footer's LoadMore callback.
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity()),this);
    }
    /**
     * The loading layout stays up until message 1, NO_DATA or 401 calls hideAll.
     */
    private  void initLoading(){
        //显示loading
        box.showLoadingLayout();
    }
    /**
     * 初始化listview
     */
    private void initListView() {
        aAdapter = new ReceiveReplyAdapter(getActivity(), receiveReplies);
        mListView.setAdapter(aAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            }
        });
    }
    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(this);
        // Pull distance in pixels needed to trigger a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Refresh stays enabled only while the first visible item is row 0, so pulling
                // down mid-list scrolls rather than refreshing.
                if(firstVisibleItem == 0){
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }

        });
    }

    /**
     * 加载更多实现
     */
    @Override
    public void loadMore() {
        // After one second, curpage is raised and message 3 fetches that page. For example,
        // curpage 2 becomes 3 and page 3 is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }

    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
        // The one-second delay is followed by message 2, which resets curpage to 1 and reloads
        // page 1 with is_refresh true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    /**
     * Handler 消息 专门处理UI更新
     */
    private class MyHandler extends Handler {
        WeakReference<ReceiveRepliesFragment> weakReference;

        public MyHandler(ReceiveRepliesFragment fragment) {
            weakReference = new WeakReference<ReceiveRepliesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ReceiveRepliesFragment fragment = weakReference.get();
            // A collected fragment makes this a no-op; otherwise the cases read and change the
            // outer fields.
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        // The container may have been hidden by NO_DATA or 401, so it is shown
                        // again before the rows are redrawn.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        aAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        //refresh
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        // is_refresh false keeps the current rows and appends the new page.
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case NO_DATA: //第一页没数据
                        box.hideAll();
                        // Here the list container is hidden and only ll_no_data remains visible.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        // As the empty view, ll_no_data is shown by the ListView whenever the
                        // adapter reports no rows.
                        mListView.setEmptyView(ll_no_data);
                        break;
                    case 401: //网络请求失败,显示刷新
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // A tap on the error view posts message 0 again, reloading page 1 with
                        // curpage unchanged.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        mListView.setEmptyView(ll_no_data);
                        break;


                }
            }
        }
    }
    /**
     * 刷新和加载数据
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        MsgCenterApi msgCenterApi =
                ServiceGenerator.createService(MsgCenterApi.class, "https://service.example/api");
        msgCenterApi.getReceiveReplies(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(),cPage,
                page, new Callback<ReceiveReplies>() {
                    @Override
                    public void success(ReceiveReplies receiveRepliesdata, Response response) {

                        // On refresh the old rows are dropped first, so the fetched page replaces
                        // them; on load-more they are kept.
                        if (is_refresh) { receiveReplies.clear();}
                        if (receiveRepliesdata.getDatas().getReceiveReplies() != null && receiveRepliesdata.getDatas().getReceiveReplies().size() > 0) {
                            receiveReplies.addAll(receiveRepliesdata.getDatas().getReceiveReplies());
                            // When getHasmore is false the footer is dismissed; when it is true
                            // showFail is called on the footer.
                            if (!receiveRepliesdata.getHasmore()) {
                                if (receiveRepliesdata.getDatas().getReceiveReplies() == null) {
                                    mFootUpdate.showFail();//显示无数据
                                } else {
                                    mFootUpdate.dismiss();//收起尾部
                                }
                            } else {
                                mFootUpdate.showFail();
                            }
                            handler.sendEmptyMessage(1);
                        }
                        else{
                            // An empty result after a load-more sends no message, so the rows are
                            // unchanged and curpage keeps its raised value.
                            if (is_refresh) { handler.sendEmptyMessage(NO_DATA);}
                        }
                        // Runs on every success path, so the refresh spinner always stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A page above 1 means a load-more failed, so the increment is reversed:
                        // curpage 4 falls back to 3, and the next loadMore requests page 4 again.
                        if (curpage >1 ){ //不是第一页的错误,显示刷新
                            ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                            swipeRefreshLayout.setRefreshing(false);
                            curpage-- ; //页数不能加
                            mFootUpdate.showError(); //加载更多UI显示网络异常
                        }
                        else { //第一页显示错误,和下拉刷新
                            swipeRefreshLayout.setRefreshing(false);
                            // The full-screen error is posted only when the list is empty. A
                            // failed refresh that leaves earlier rows in place shows just the
                            // toast.
                            if (receiveReplies.size()<=0){
                                handler.sendEmptyMessage(401);
                            }
                            ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                        }

                    }
                });

    }


}
