/*
 * Lists specials page by page, with pull-to-refresh at the top and a FootUpdate footer that asks
 * for more pages. onActivityCreated wires the adapter, footer and refresh listener, then posts
 * message 0 for page 1. onRefresh and loadMore post codes 2 and 3 after a one-second delay. All
 * three codes end in initOriginPageData, whose callbacks change the shared data list and curpage.
 * The callbacks then post code 1 to redraw, NO_DATA for an empty first page, or 401 for a network
 * error screen. Tapping a row opens SpecialGoodsActivity with that special, but only when the
 * network is available.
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
import com.lorlazo.keyanzhushou.adapter.SpecialAdapter;
import com.lorlazo.keyanzhushou.api.SpecialApi;
import com.lorlazo.keyanzhushou.bean.Special;
import com.lorlazo.keyanzhushou.bean.Specials;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.SpecialGoodsActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpecialListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    /**
     * Handler code for a refresh that returned no specials; 401 is used as a literal code for the
     * network-error screen.
     */
    private static final int NO_DATA = 101;
    /**
     * Shared with SpecialAdapter by reference, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<Special> data = new ArrayList<>();
    private SpecialAdapter specialAdapter;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String cateId;
    /**
     * Number of the last page requested. loadMore raises it before the request and a failed
     * load-more lowers it again, so a retry asks for the same page: at 2, loadMore makes it 3, and
     * a failure sets it back to 2.
     */
    private int curpage = 1;
    private ACache aCache;
    private FootUpdate mFootUpdate;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private final MyHandler handler = new MyHandler(this);

    /**
     * Set in onActivityCreated and used by the footer, toasts and the item-click intent.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_special_list, container, false);
        listView = (ListView) view.findViewById(R.id.lv_special_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        cateId = "2";
        aCache = ACache.get(getActivity());
        // Adapter, footer and refresh listener are all wired before message 0 is posted, so the
        // first response finds them in place.
        initListView();
        initLoadMore();
        initRefresh();
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // pull-to-refresh only while the list is scrolled to the top
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Passing this as the LoadMore callback is how the footer reaches loadMore().
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    @Override
    public void onRefresh() {
        // The spinner started by the pull stays visible until a callback calls
        // setRefreshing(false).
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    @Override
    public void loadMore() {
        // The increment runs inside the delayed runnable, just before code 3, so code 3 reads the
        // next page number: curpage 1 becomes 2 and the request asks for "2".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage += 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }

    /**
     * Every call passes "5" as the first argument; cPage is the page number as a string.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        SpecialApi specialApi = ServiceGenerator.createService(SpecialApi.class, "https://shop.example/api");
        specialApi.getSpecialList(page, cPage, new retrofit.Callback<Specials>() {
            @Override
            public void success(Specials specials, Response response) {

                // Clearing before appending makes a refresh replace the whole list with page 1.
                if (is_refresh) {
                    data.clear();
                }
                // Only a non-empty page is appended. If the response says there are no more pages
                // the footer is dismissed; otherwise showFail is called on it.
                if (specials.getDatas().getSpecials() != null && specials.getDatas().getSpecials().size() > 0) {
                    data.addAll(specials.getDatas().getSpecials());
                    if (!specials.getHasmore()) {
                        if (specials.getDatas().getSpecials() == null)
                            mFootUpdate.showFail();
                        else
                            mFootUpdate.dismiss();
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                } else if (is_refresh) {
                    handler.sendEmptyMessage(NO_DATA);
                }
                // Runs after every successful response, so the pull spinner always stops even when
                // nothing was added.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {

                // curpage stays above 1 only after a load-more, because refresh resets it to 1. So
                // this branch handles a failed later page, and the else branch handles a failed
                // first page or refresh.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage = curpage - 1;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // The error screen appears only when nothing is listed yet; older data stays
                    // visible otherwise.
                    if (data.size() <= 0) handler.sendEmptyMessage(401);
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initListView() {
        specialAdapter = new SpecialAdapter(getActivity(), data);
        listView.setAdapter(specialAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Data is read by position with no header offset. The whole Special is put into
                // the intent, so putExtra requires it to be Serializable or Parcelable.
                if (NetUtils.isNetworkAvalible(mContext)) {
                    Intent intent = new Intent();
                    intent.putExtra("special", data.get(position));
                    intent.putExtra("special_name", data.get(position).getSpecialTitle());
                    intent.setClass(mContext, SpecialGoodsActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Keeps only a weak reference to the fragment and skips every message once it is gone.
     */
    private class MyHandler extends Handler {

        WeakReference<SpecialListFragment> weakReference;

        public MyHandler(SpecialListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpecialListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        initOriginPageData("5", "1", true);
                        break;
                    case 1:
                        // Visibility is restored here because an earlier NO_DATA or 401 message
                        // may have hidden the list.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        specialAdapter.notifyDataSetChanged();

                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData("5", "1", true);

                        break;
                    case 3:
                        initOriginPageData("5", String.valueOf(curpage), false);

                        break;
                    // Both the refresh layout and the list are hidden, so pull-to-refresh is
                    // unavailable while the empty panel shows.
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        tv_no_data.setText("这里空空的～");
                        ll_no_data.setVisibility(View.VISIBLE);

                        break;
                    case 401:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error panel posts code 0 again, rerunning the page-1 load
                        // with refresh, and setEmptyView makes the list show this panel whenever
                        // its adapter is empty.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;

                }
            }
        }
    }


}
