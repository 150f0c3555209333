/*
 * Lists notices, five at a time, for the department id kept in shared preferences, and opens a
 * tapped notice's page in WebViewActivity. Loading runs through MyHandler messages:
 * GET_NOTICE_DATA and REFRESH_DATA reload page 1, LOAD_MORE_DATA fetches page curpage, NOTIFY_DATA
 * redraws, and 401 shows a tap-to-retry error panel. Pull-to-refresh and the footer's loadMore
 * post those messages after a one-second delay. The Retrofit callbacks in getNoticeData fill
 * noticeData, set the footer state and adjust curpage, which rises before a load-more fetch and
 * falls back when it fails.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.NoticeListAdapter;
import com.lorlazo.keyanzhushou.api.GetArticleList;
import com.lorlazo.keyanzhushou.bean.Article;
import com.lorlazo.keyanzhushou.bean.Articles;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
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
 * gestures reach the same handler.
 */
public class NoticeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore {
    /**
     * These are the message codes MyHandler switches on. The error panel instead uses the literal
     * 401.
     */
    private static final int GET_NOTICE_DATA = 0;
    private static final int NOTIFY_DATA = 2;
    private static final int REFRESH_DATA = 3;
    private static final int LOAD_MORE_DATA = 4;
    ListView listView;
    /**
     * Backs the adapter directly, and item clicks index into it by position. Only the success
     * callback changes it.
     */
    private List<Article> noticeData = new ArrayList<Article>();
    /**
     * The 1-based number of the last page requested. Refresh messages reset it to 1, loadMore
     * raises it, and a failed later page lowers it.
     */
    private int curpage = 1;
    private NoticeListAdapter adapter;
    private DynamicBox box;
    private Context mContext;
    private ACache aCache;
    /**
     * Read once per view creation ("0" when nothing is stored), so a change in preferences shows
     * only after the view is rebuilt.
     */
    private String departId;
    String type;
    private FootUpdate mFootUpdate;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_list,container,false);
        RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        box = new DynamicBox(getActivity(), rl_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_notice);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        aCache = ACache.get(mContext);
        departId = (String) SharedPreferencesUtils.getParam(mContext, "depart_id", "0");
        initLoading();
        initListView();
        initLoadMore();
        initRefresh();
        // Sent last, so the adapter, footer and refresh listener all exist before the first
        // response arrives.
        handler.sendEmptyMessage(GET_NOTICE_DATA);
    }

    private void initLoading() {
        box.showLoadingLayout();
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The distance is in pixels.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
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

    /**
     * 上滑加载
     */
    @Override
    public void loadMore() {
        // Example: with curpage at 2, one second later it becomes 3 and LOAD_MORE_DATA requests
        // page "3".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(LOAD_MORE_DATA);
            }
        }, 1000);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After one second, REFRESH_DATA resets curpage and reloads page 1.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(REFRESH_DATA);
            }
        }, 1000);
    }

    private void getNoticeData(String page, String cPage, final boolean is_refresh) {
        // A new service is built for every request.
        GetArticleList service = ServiceGenerator.createService(GetArticleList.class, "https://mall.example/api");
        // Sends a fixed "1", the stored department id, the page size and the page number.
        service.getNoticeList("1", departId, page, cPage, new Callback<Articles>() {
            @Override
            public void success(Articles articles, Response response) {

                // The list is cleared only on success, so a failed refresh keeps the old rows on
                // screen.
                if (is_refresh) {
                    noticeData.clear();
                }
                // The page, when the server sends one, is appended with no size check. An empty
                // result still ends in NOTIFY_DATA and never shows an empty-state screen.
                if (articles.getDatas().getArticles() != null) {
                    noticeData.addAll(articles.getDatas().getArticles());
                }
                // Sets the footer from the server's hasmore flag. A last page with articles
                // dismisses the footer, and any other page shows its fail state.
                if (!articles.getHasmore()) {
                    if (articles.getDatas().getArticles() == null) {
                        mFootUpdate.showFail();
                    } else {
                        mFootUpdate.dismiss();
                    }
                } else {
                    mFootUpdate.showFail();
                }
                if (is_refresh) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                swipeRefreshLayout.setRefreshing(false);
                // Sent after every successful response, whether refresh or load-more, so the list
                // is redrawn from noticeData each time.
                handler.sendEmptyMessage(NOTIFY_DATA);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                // A curpage above 1 marks a failed load-more. Example: page 4 fails, curpage drops
                // back to 3, and the next loadMore asks for page 4 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // When page 1 fails, the error panel appears only if there is nothing to show.
                    // Rows already loaded stay, and only a toast appears.
                    if (noticeData.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void initListView() {
        adapter = new NoticeListAdapter(getActivity(), noticeData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                // The article page address is built from the tapped row's article id in
                // noticeData. The "type" extra is passed to WebViewActivity as "mall".
                intent.putExtra("url", "https://mall.example/wap/tmpl/article_show.html?article_id=" + noticeData.get(position).getArticleId());
                intent.putExtra("type", "mall");
                startActivity(intent);
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * fragment, so each case runs on that thread, one message at a time. A message that arrives
     * after the fragment is collected is ignored.
     */
    private class MyHandler extends Handler {
        WeakReference<NoticeListFragment> weakReference;

        public MyHandler(NoticeListFragment noticeListFragment) {
            weakReference = new WeakReference<>(noticeListFragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NoticeListFragment noticeListFragment = weakReference.get();
            if (noticeListFragment != null) {
                switch (msg.what) {

                    case GET_NOTICE_DATA:

                        // is_refresh is true, so page 1 replaces what noticeData kept from an
                        // earlier view, and paging starts again from it.
                        curpage = 1;
                        getNoticeData("5","1",true);
                        break;
                    case NOTIFY_DATA:
                        // Shows the list, redraws it from noticeData and removes the loading
                        // layout that initLoading put up.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case REFRESH_DATA:
                        curpage = 1;
                        getNoticeData("5", "1", true);
                        break;
                    case LOAD_MORE_DATA:
                        getNoticeData("5",String.valueOf(curpage),false);
                        break;
                    // Used when a load of page 1 fails and there are no rows to show. The panel
                    // becomes a tap target that starts again from page 1.
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(GET_NOTICE_DATA);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                }
            }

        }
    }
    /**
     * This is an instance field initializer, so it runs while the fragment is constructed. The
     * handler therefore exists before onViewCreated sends the first message.
     */
    private final MyHandler handler = new MyHandler(this);
}
