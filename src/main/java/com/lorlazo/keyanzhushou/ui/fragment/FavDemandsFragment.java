/*
 * Shows the demands returned by the GetFavDemands call in a pull-to-refresh list with a load-more
 * footer, and opens a detail screen on tap. Each list update and page request goes through
 * MyHandler message codes: 0 loads the first page, 1 shows the list, 2 refreshes, 3 fetches the
 * page in curpage, and NO_DATA and NETWORK_ERROR show the empty panel. favDemands and curpage are
 * shared by the handler, the swipe and footer callbacks and the Retrofit callback. onCreateView
 * binds the views, then onViewCreated wires the adapter, refresh and footer before sending the
 * first load.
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
import com.lorlazo.keyanzhushou.adapter.FavDemandAdapter;
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.bean.Demands;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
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
 * @description 需求收藏
 *
 */
@SuppressLint("ValidFragment")
public class FavDemandsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    

    /**
     * Codes for the handler's two empty-panel states, kept apart from the 0 to 3 load codes.
     */
    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;

    private Context mContext;
    /**
     * Backing list handed to the adapter: a refresh clears and refills it, load-more appends to
     * it, and item clicks index straight into it.
     */
    private List<Demand> favDemands = new ArrayList<Demand>();
    private FavDemandAdapter favDemandAdapter;
    /**
     * One-based page number: loadMore raises it before requesting, and a failed request beyond
     * page 1 lowers it again.
     */
    private int curpage = 1;
    private FootUpdate mFootUpdate;
    private DynamicBox box;
    private int pos;
    // controls
    private ListView lv_fav;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    /**
     * A Handler built with no Looper binds to the thread that constructs the fragment, and each UI
     * change below runs from its messages.
     */
    private final MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {

        final WeakReference<FavDemandsFragment> weakReference;

        public MyHandler(FavDemandsFragment fragment) {
            this.weakReference = new WeakReference<FavDemandsFragment>(fragment);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once the weak reference is cleared.
            final FavDemandsFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Passes "10" as the page argument and "1" as the page number, with
                        // is_refresh true so the list is replaced; sent on first display and on a
                        // retry tap.
                        initOriginPageData("10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        favDemandAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Resets the page counter so the next loadMore asks for page 2 again.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        // Requests the page in curpage with is_refresh false, so its results are
                        // appended to favDemands rather than replacing them.
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case NO_DATA:
                        // The swipe container's visibility is left as is, so any earlier state
                        // stays.
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        favDemandAdapter.notifyDataSetChanged();
                        break;
                    case NETWORK_ERROR:
                        // Hides the list and turns the panel into a retry button that resends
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
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The system re-creates fragments through a public no-argument constructor; pos then stays 0.
     */
    public FavDemandsFragment() {
    }

    @SuppressLint("ValidFragment")
    public FavDemandsFragment(int pos) {
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        // mContext is null until this runs; the click handler, footer and toasts all read it.
        mContext = getActivity();
        lv_fav = (ListView) view.findViewById(R.id.lv_fav);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initListView();
        initRefresh();
        initLoadMore();
        // The first load is queued only after the adapter and footer exist, since the callback
        // uses both.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages and the delayed runnables from loadMore and onRefresh so none run
        // against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // After a one-second delay the counter moves, e.g. from 1 to 2, and message 3 then
        // requests page 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // Delayed by one second like loadMore, then message 2 reloads page 1 and replaces the
        // list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    /**
     * 初始化列表事件
     */
    private void initListView() {

        favDemandAdapter = new FavDemandAdapter(getActivity(), favDemands);
        lv_fav.setAdapter(favDemandAdapter);

        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The detail screen opens only while the network is reachable; otherwise a toast
                // is shown.
                if (NetUtils.isNetworkAvalible(mContext)) {
                    Intent intent=new Intent();
                    // The position indexes favDemands directly, which is the same list the adapter
                    // shows.
                    intent.putExtra("demand", favDemands.get(position));
                    intent.setClass(getActivity(), DemandDetailActivity.class);
                    startActivityForResult(intent,2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        // The swipe colour is fixed to this single colour.
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Pull-to-refresh is enabled only while the first row is in view, so scrolling up
                // inside the list is not taken as a refresh.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 初始化加载更多控件
     */
    private void initLoadMore() {
        // The footer hangs off lv_fav and calls this fragment's loadMore when more rows are
        // wanted.
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()),
                this);
    }

    /**
     * 初始化页面数据列表
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        // page carries the page size string and cPage the page number, as the callers pass "10"
        // and curpage.
        GetFav getFav = ServiceGenerator.createService(GetFav.class, "https://api.example/api");
        // The user key is read from shared preferences, falling back to "test" when no value is
        // stored.
        getFav.GetFavDemands(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, cPage, new retrofit.Callback<Demands>() {
            @Override
            public void success(Demands demands, Response response) {
                // A refresh replaces the list; a load-more keeps it and appends.
                if (is_refresh) {
                    favDemands.clear();
                }

                // A non-empty page is appended, and the footer state then follows getHasmore
                // before message 1 shows the list.
                if (demands.getDatas().getDemands() != null && demands.getDatas().getDemands().size() > 0) {
                    favDemands.addAll(demands.getDatas().getDemands());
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
                } else if (is_refresh) {
                    handler.sendEmptyMessage(NO_DATA);
                }
                // Runs on every success path, ending the spinner whether or not rows arrived.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page rolls the counter back, e.g. loadMore moved it from 2 to 3
                // and it returns to 2, so the next loadMore asks for page 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the error panel only when nothing is loaded; rows
                    // already shown are kept and just the toast appears.
                    if (favDemands.size() <= 0) {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
