/*
 * Shows one user's answers as a paged list with pull-to-refresh, a load-more footer, and loading,
 * empty and network-error states. Every load goes through MyHandler messages: 0 is the first load,
 * 2 is a refresh and 3 is the next page. The network callback then posts 1 to show the list,
 * NO_DATA for an empty refresh result, or 401 when a first-page load fails with nothing on screen.
 * The answers list is shared by reference with the adapter, so refresh results replace its
 * contents and later pages append to it. curpage is raised before a next-page request and lowered
 * again if that request fails.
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
import com.lorlazo.keyanzhushou.adapter.UserAnswerAdapter;
import com.lorlazo.keyanzhushou.api.GetAnswers;
import com.lorlazo.keyanzhushou.bean.Answer;
import com.lorlazo.keyanzhushou.bean.UserAnswers;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserAnswersActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Must be hosted by UserAnswersActivity, because every request casts getActivity() to it to read
 * the user id.
 */
public class UserAnswersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,  FootUpdate.LoadMore {
    private String TAG = UserAnswersFragment.class.getSimpleName();
    //View
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private DynamicBox box;
    private FootUpdate mFootUpdate;
    private ListView mListView;

    //Obj
    private UserAnswerAdapter aAdapter;
    private ACache aCache;

    //Data
    private int curpage = 1;
    /**
     * Backing list of the adapter; click positions index it directly.
     */
    private List<Answer> answers = new ArrayList<>();
    private final MyHandler handler = new MyHandler(this);
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    /**
     * Message code for an empty refresh result, kept apart from the numeric codes 0 to 3 and 401
     * handled in MyHandler.
     */
    private static final int NO_DATA = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and looks up views; the adapter, listeners and first load are set up in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_user_themes, container, false);
        LinearLayout container_first_view = (LinearLayout) view.findViewById(R.id.ll_circle_detail);
        mContext = getActivity();
        // Puts a loading layout over ll_circle_detail until message 1, NO_DATA or 401 calls
        // hideAll.
        box = new DynamicBox(mContext, container_first_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (ListView) view.findViewById(R.id.list_fragment_topic);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aCache = ACache.get(getActivity());
        initRefresh();
        initListView();
        initRefresh();
        initLoading();
        initLoadMore();
        // Starts the page-1 request only after the adapter, refresh and footer are set up, so the
        // callback finds them ready.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the delayed runnables from loadMore and onRefresh and any queued messages, so none
        // of them touches views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while row 0 is the first visible row.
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
        // Attaches the footer to the list and registers this fragment, so the footer can call
        // loadMore.
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        box.showLoadingLayout();
    }


    private void initListView() {
        aAdapter = new UserAnswerAdapter(getActivity(), answers);
        mListView.setAdapter(aAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Answer answer = answers.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 0);
                intent.putExtra("detailId", answer.getThemeId());
                intent.putExtra("circleId", answer.getCircleId());
                intent.putExtra("detailType", 3);
                // Opens DetailActivity for the answer's theme, passing the theme and circle ids
                // with type values 0 and 3, under request code 2.
                startActivityForResult(intent, 2);
            }
        });
    }


    @Override
    public void loadMore() {
        // After a one-second delay, curpage moves to the next page and message 3 requests it; from
        // 1 this asks for cPage "2".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }


    @Override
    public void onRefresh() {
        // After a one-second delay, message 2 resets curpage to 1 and reloads page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }


    /**
     * The first argument is always the fixed string "10" and cPage is the page number as a string;
     * is_refresh makes a successful result replace the list instead of appending to it.
     */
    private void initOriginPageData(final String userId, String page, String cPage, final boolean is_refresh) {//设置页面初试数据
        GetAnswers service = ServiceGenerator.createService(GetAnswers.class, "https://app-service.example/api");
        service.GetUserAnswerList(page, cPage, userId, new retrofit.Callback<UserAnswers>() {
            @Override
            public void success(UserAnswers userAnswers, Response response) {
                // The cache key is per user. The value stored is the list's string form, not the
                // response object.
                aCache.put("themeList" + userId, String.valueOf(userAnswers.getDatas().getAnswers()));
                // The list is cleared only once a response arrives, so a failed refresh keeps the
                // old rows.
                if (is_refresh) {
                    answers.clear();
                }
                // An empty or null page appends nothing; only a refresh result then shows the
                // no-data view, and an empty later page leaves the list and footer unchanged.
                if (userAnswers.getDatas().getAnswers() != null && userAnswers.getDatas().getAnswers().size() > 0) {
                    answers.addAll(userAnswers.getDatas().getAnswers());
                    // When the response reports more pages the footer gets showFail, otherwise
                    // dismiss.
                    if (!userAnswers.getHasmore()) {
                        if (userAnswers.getDatas().getAnswers() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Stops the refresh spinner whichever branch ran.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed next page rolls paging back. Example: loadMore set curpage to 3, the
                // request fails, curpage returns to 2 and the footer shows its error, so the next
                // loadMore asks for page 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the error screen only if no rows are on screen;
                    // otherwise the old rows stay and only the toast appears.
                    if (answers.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Turns message codes into requests and view states, all run through this handler's queue.
     */
    private class MyHandler extends Handler {
        WeakReference<UserAnswersFragment> weakReference;

        public MyHandler(UserAnswersFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the weakly held fragment has been collected.
            final UserAnswersFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // First load, also sent by a tap on the error screen: page 1 of the user
                        // read from the host activity, replacing the list.
                        initOriginPageData(((UserAnswersActivity)getActivity()).getUid(), "10", "1", true);
                        break;
                    case 2:
                        // Refresh restarts paging so the next loadMore asks for page 2.
                        curpage = 1;
                        initOriginPageData(((UserAnswersActivity)getActivity()).getUid(), "10", "1", true);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        // Redraws the rows already added to the shared list and removes the
                        // loading layout.
                        aAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case NO_DATA:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        tv_no_data.setText("这里空空的～");
                        ll_no_data.setVisibility(View.VISIBLE);
                        // The list also shows ll_no_data whenever the adapter is empty.
                        mListView.setEmptyView(ll_no_data);
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error layout resends message 0 to retry page 1.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        mListView.setEmptyView(ll_no_data);
                        break;
                    case 3:
                        // Uses curpage as already raised by loadMore; is_refresh is false, so the
                        // results are appended.
                        initOriginPageData(((UserAnswersActivity)getActivity()).getUid(), "10", String.valueOf(curpage), false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
