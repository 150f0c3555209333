/*
 * Shows a paged list of experiments fetched through ResourceApi ten rows at a time, with
 * pull-to-refresh, a load-more footer and a panel for empty or failed results. Every load is
 * started by a MyHandler message: 0 and 2 load a page and replace the list, 3 appends the page in
 * curpage, and BACK_REFRESH reloads the page holding the last tapped row. The request callback
 * edits the shared data list, which is also the adapter's backing list, then posts 1, NO_DATA or
 * NETWORK_ERROR so the handler updates the views. The fields curpage and is_back and the static
 * classNowId carry state between the callers, the handler and the callback. The views must exist
 * before any message runs, so onActivityCreated posts the first load.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.ExperimentListAdapter;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Experiment;
import com.lorlazo.keyanzhushou.bean.Experiments;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.ExperimentActivity;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class ExperimentListFragment extends CommonDetailFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private static final String TAG = "ExperimentListFragment";
    /**
     * Kept as a String because it is sent to the API as the page size. Position arithmetic parses
     * it to 10 each time.
     */
    private static final String PAGE_SIZE = "10";
    /**
     * The message codes 101, 102 and 401 stay apart from the plain codes 0 to 5 that the handler
     * also switches on.
     */
    private static final int NO_DATA = 101;
    private static final int BACK_REFRESH = 102;
    private static final int NETWORK_ERROR = 401;
    /**
     * The value is static, so every instance shares it, and it is sent as the category filter with
     * every request. It stays null until setClassNowId runs.
     */
    public static String classNowId;

    private ACache aCache;
    /**
     * The search term sent with each request. When it is non-empty, the no-data text offers
     * feedback, and the feedback screen receives it.
     */
    private String keyWords = "";
    /**
     * Holds the 1-based position of the last tapped row. BACK_REFRESH divides it by the page size
     * to find which page to reload.
     */
    private int clickedId;
    private String uid;
    private Context mContext;
    /**
     * This instance is handed to the adapter and is never reassigned. Updates therefore mutate it
     * in place and then post message 1 to notify the adapter.
     */
    private List<Experiment> data = new ArrayList<>();
    private String type = "";
    /**
     * The 1-based number of the page last requested. loadMore raises it, message 2 resets it to 1,
     * and a failed load-more steps it back.
     */
    private int curpage = 1;
    private String departId = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;
    private ExperimentListAdapter experimentListAdapter;
    private FootUpdate mFootUpdate;
    /**
     * Set by refresh() and cleared by onRefresh and loadMore. The success callback reads it to
     * decide whether a page is replaced in place or appended.
     */
    private boolean is_back = false;
    private ArrayAdapter<String> arrayAdapter;
    private HashMap<String, String> classId;
    /**
     * Set from the inverse of Shopnc.isHaveKey. It decides whether the no-data panel opens
     * feedback or calls Shopnc.isLogin.
     */
    private boolean isLogin = false;

    /**
     * Built during field initialisation, so the handler uses the looper of the thread that
     * constructs the fragment.
     */
    private MyHandler handler = new MyHandler(this);
    private int pos;

    public ExperimentListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ExperimentListFragment(int pos) {
        this.pos = pos;
    }

    /**
     * Fragment used for search results. The given keywords go with every request.
     */
    @SuppressLint("ValidFragment")
    public ExperimentListFragment(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getClassNowId() {
        return classNowId;
    }

    /**
     * An id of "0" is stored as an empty string. Message 2 then reloads from page 1 under the new
     * filter.
     */
    public void setClassNowId(String classId) {
        if (classId.equals("0")) classNowId = "";
        else classNowId = classId;
        handler.sendEmptyMessage(2);
    }

    /**
     * Setting is_back before posting makes the success callback swap the reloaded page into place.
     * Without it, the rows would be appended again.
     */
    public void refresh() {
        is_back = true;
        handler.sendEmptyMessage(BACK_REFRESH);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trade_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        // The same text is set again by NO_DATA when keywords are present.
        tv_no_data.setText("未找到您想要的东东?点击反馈");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to "0" when no uid is stored.
        uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid", "0");
        aCache = ACache.get(getActivity());
        mContext = getActivity();
        // initRefresh and initListView use views from onCreateView, and initLoadMore needs the
        // mContext set just above. Message 0 runs only after this method returns and loads page
        // curpage, which is 1 at first, as a refresh.
        initRefresh();
        initListView();
        initLoadMore();
        handler.sendEmptyMessage(0);
        isLogin = !Shopnc.isHaveKey(mContext);

        // NETWORK_ERROR later replaces this listener with a retry. After an error, a tap reloads
        // the list instead of opening feedback.
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin) { // 已登录
                    Intent intent = new Intent();
                    intent.setClass(mContext,FeedbackActivity.class);
                    intent.putExtra("QaType","1");
                    intent.putExtra("keyWord",keyWords);
                    mContext.startActivity(intent);
                } else { //未登录
                    Shopnc.isLogin(mContext);
                }
            }
        });
    }


    /**
     * Called when an activity you launched exits, giving you the requestCode
     * you started it with, the resultCode it returned, and any additional
     * data from it.  The <var>resultCode</var> will be
     * {@link Activity#RESULT_CANCELED} if the activity explicitly returned that,
     * didn't return any result, or crashed during its operation.
     * <p/>
     * <p>You will receive this call immediately before onResume() when your
     * activity is re-starting.
     * <p/>
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     * @see #startActivityForResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login state is read again only when the result belongs to Shopnc.REQUEST_LOGIN.
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            isLogin = !Shopnc.isHaveKey(mContext);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing is_back makes the delayed message 2 a full reload from page 1.
        is_back = false;
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only while the first row is the topmost visible row,
                // so scrolling back up mid-list does not start a refresh.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void loadMore() {
        is_back = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }


    private void initOriginPageData(String page, final int cPage, final boolean is_refresh) {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://app-host.example/api");
        // Arguments are uid, keywords, page size, page number, category and departId. departId is
        // never changed from "" here.
        resourceApi.getExperimentsByCate(uid, keyWords, page, String.valueOf(cPage), classNowId, departId, new Callback<Experiments>() {
                    @Override
                    public void success(Experiments experiments, Response response) {
                        // The list is cleared before the result is checked. A refresh that returns
                        // no rows therefore ends with an empty list and the NO_DATA panel.
                        if (is_refresh) {
                            data.clear();
                        }
                        if (experiments.getDatas().getExperiments() != null && experiments.getDatas().getExperiments().size() > 0) {
                            // Only a back refresh replaces its page in place; a refresh has just
                            // cleared the list.
                            if (is_refresh || !is_back) {
                                data.addAll(experiments.getDatas().getExperiments());
                            } else {
                                // Example: cPage 2 gives start 10 and end 20. Indices 19 down to
                                // 10 are removed, and the new rows are inserted at index 10, so
                                // the pages before and after keep their places.
                                int start = (cPage - 1) * Integer.parseInt(PAGE_SIZE);
                                int end = start + Integer.parseInt(PAGE_SIZE);
                                if (data.size() % Integer.parseInt(PAGE_SIZE) == 0) { //如果每页都有10条数据，则不会出现返回数据重复的情况
                                    // Removing from the top index down keeps the lower indices
                                    // valid. This needs data.size() of at least end, which holds
                                    // because BACK_REFRESH derives cPage from a clicked position
                                    // inside the list.
                                    for (int i = end; i > start; i--) {
                                        data.remove(i - 1);
                                    }
                                    data.addAll(start, experiments.getDatas().getExperiments());
                                } else {//如果有页不满十条数据，则查到最后一条数据进行删除，再将返回的数据增加到ArrayList中
                                    // With a partial last page, BACK_REFRESH passes curpage.
                                    // Example: 23 rows on page 3 give start 20, so three rows are
                                    // removed and the fresh page is appended.
                                    while (data.size() > start) {
                                        data.remove(data.size() - 1);
                                    }
                                    data.addAll(experiments.getDatas().getExperiments());
                                }
                            }
                            // The footer follows getHasmore. When no more pages are reported, the
                            // footer is dismissed; otherwise showFail is called on it.
                            if (!experiments.getHasmore()) {
                                if (experiments.getDatas().getExperiments() == null) {
                                    mFootUpdate.showFail();
                                } else {
                                    mFootUpdate.dismiss();
                                }
                            } else {
                                mFootUpdate.showFail();
                            }
                            handler.sendEmptyMessage(1);
                        } else { // 没有返回数据
                            // An empty page from a load-more or back refresh leaves the list and
                            // footer as they were.
                            if (is_refresh) {
                                handler.sendEmptyMessage(NO_DATA);
                            }
                        }
                        // The spinner is stopped after every successful response, whether or not
                        // it had rows.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // curpage above 1 outside a back refresh means a load-more failed. The
                        // page counter is stepped back so the next loadMore asks for the same page
                        // again.
                        if (curpage > 1 && !is_back) {
                            ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                            swipeRefreshLayout.setRefreshing(false);
                            curpage--;
                            mFootUpdate.showError();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            // The error panel replaces the list only when there is nothing to
                            // show. Otherwise the rows already loaded stay and only the toast
                            // appears.
                            if (data.size() <= 0) handler.sendEmptyMessage(NETWORK_ERROR);
                            ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }


    private void initListView() {
        experimentListAdapter = new ExperimentListAdapter(getActivity(), data, false);
        listView.setAdapter(experimentListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetUtils.isNetworkAvalible(mContext)) {
                    // Stored 1-based so the page arithmetic works. For example, position 9 gives
                    // 10, which is page 1, and position 10 gives 11, which is page 2.
                    clickedId = position + 1;
                    Intent intent = new Intent();
                    intent.setClass(mContext, ExperimentActivity.class);
                    intent.putExtra("title", data.get(position).getExperimentalName());
                    intent.putExtra("id", data.get(position).getExperimentalId());
                    // Opens the detail screen with request code 2.
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * handleMessage acts only while weakReference still returns the fragment. Each case drives one
     * step of loading or view update.
     */
    private class MyHandler extends Handler {
        WeakReference<ExperimentListFragment> weakReference;

        public MyHandler(ExperimentListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExperimentListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Uses curpage as it stands, so the NETWORK_ERROR retry reloads the
                        // current page rather than forcing page 1.
                        initOriginPageData(PAGE_SIZE, curpage, true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        experimentListAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData(PAGE_SIZE, curpage, true);
                        break;
                    case 3:
                        // curpage has already been raised by loadMore, so this requests the next
                        // page and appends it.
                        initOriginPageData(PAGE_SIZE, curpage, false);
                        break;
                    case 5:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        if (!"".equals(keyWords)) {
                            tv_no_data.setText("未找到您想要的东东?点击反馈");
                        } else {
                            tv_no_data.setText("这里空空的～");
                        }
                        // The empty view is set here, so an empty adapter keeps the panel shown.
                        listView.setEmptyView(ll_no_data);
                        break;
                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // This replaces the feedback listener set in onActivityCreated.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
                        break;
                    case BACK_REFRESH:
                        int tmpCurPage;
                        // When every page is full, the page is derived from clickedId. For
                        // example, clickedId 20 gives 20/10, which is page 2, and clickedId 21
                        // gives 21/10+1, which is page 3. With a partial last page, curpage is
                        // reloaded instead, and the callback truncates and refills from that page.
                        if (data.size() % Integer.parseInt(PAGE_SIZE) == 0) {
                            if (clickedId % Integer.parseInt(PAGE_SIZE) == 0) {
                                tmpCurPage = clickedId / Integer.parseInt(PAGE_SIZE);
                            } else tmpCurPage = clickedId / Integer.parseInt(PAGE_SIZE) + 1;
                        } else tmpCurPage = curpage;
                        initOriginPageData(PAGE_SIZE, tmpCurPage, false);
                        break;
                }
            }
        }
    }
}
