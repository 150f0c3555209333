/*
 * Lists one user's replies with pull-to-refresh and paged loading, shown through the same layout
 * as the question list. onActivityCreated prepares the refresh gesture, adapter, loading overlay
 * and footer, then queues the first-load message. Refresh, load-more and error retry all go
 * through the inner handler, which issues the Retrofit call. The Retrofit callback edits the
 * shared answers list and posts back a redraw, empty-state or error message. curpage links these
 * paths: loadMore raises it, refresh resets it, and a failed next page lowers it.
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
import com.lorlazo.keyanzhushou.adapter.UserReplyAdapter;
import com.lorlazo.keyanzhushou.api.GetAnswers;
import com.lorlazo.keyanzhushou.bean.Answer;
import com.lorlazo.keyanzhushou.bean.UserAnswers;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserReplysActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserRepliesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    private String TAG = "UserAnswersFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    private FootUpdate mFootUpdate;
    private ListView mListView;
    private UserReplyAdapter aAdapter;
    private ACache aCache;
    /**
     * Page number of the most recent request. It begins at 1, goes up in loadMore before the
     * request and goes back down when that request fails.
     */
    private int curpage = 1;
    private DynamicBox box;
    /**
     * Message code used when a first or refreshed load comes back empty.
     */
    private static final int NO_DATA = 101;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    /**
     * Shared with the adapter as the same object, so changes here show after notifyDataSetChanged.
     */
    private List<Answer> answers = new ArrayList<Answer>();

    /**
     * Every load and view update passes through this handler on the looper of the thread that
     * created the fragment.
     */
    private final MyHandler handler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_themes, container, false);
        LinearLayout ll_circle_detail = (LinearLayout) view.findViewById(R.id.ll_circle_detail);
        mContext = getActivity();
        // The DynamicBox's loading layout covers ll_circle_detail until a handler case calls
        // hideAll.
        box = new DynamicBox(getActivity(), ll_circle_detail);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mListView = (ListView) view.findViewById(R.id.list_fragment_topic);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data=(TextView)view.findViewById(R.id.tv_no_data);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache must exist before any request completes, since the success callback writes to
        // it.
        aCache = ACache.get(getActivity());
        initRefresh();
        initListView();
        initLoading();
        initLoadMore();
        // Sent as a message, so the first request runs only after this method returns and after
        // every init call above has created the adapter and footer.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears delayed runnables and queued messages so nothing reaches the views once they are
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * SwipeRefreshLayout
     */
    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Refresh is allowed only when the list is scrolled to its first row, so dragging
                // down elsewhere scrolls the list.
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
        // This fragment is registered as the footer's LoadMore listener, which is what makes
        // FootUpdate call loadMore.
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity())
                , this);
    }

    private void initLoading() {
        // Stays visible until message 1, NO_DATA or 401 hides it.
        box.showLoadingLayout();
    }

    private void initListView() {
        aAdapter = new UserReplyAdapter(getActivity(), answers);
        mListView.setAdapter(aAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into answers, which backs the adapter.
                Answer answer = answers.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 0);
                intent.putExtra("detailId", answer.getThemeId());
                intent.putExtra("circleId", answer.getCircleId());
                intent.putExtra("detailType", 1);
                // DetailActivity gets display type 0, the answer's theme and circle ids, and
                // detailType 1, using request code 2.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    public void loadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second later: curpage is raised before message 3 sends the request in
                // append mode, so curpage 2 becomes 3 and page 3 is fetched.
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the same one-second delay, message 2 sets curpage back to 1 and reloads
                // the first page in replace mode.
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    // UI Handler
    private class MyHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the fragment alive; when the reference is
         * cleared, messages are ignored.
         */
        WeakReference<UserRepliesFragment> weakReference;

        public MyHandler(UserRepliesFragment fragment) {
            weakReference = new WeakReference<UserRepliesFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserRepliesFragment fragment = weakReference.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case 0: // 初次加载
                    // The host activity has to be a UserReplysActivity or this cast throws
                    // ClassCastException. The first load and the error retry both request page 1
                    // in replace mode.
                    initOriginPageData(((UserReplysActivity) getActivity()).getUid(), "10", "1", true);
                    break;
                case 1: // 刷新界面
                    // Shows the list, hides the empty panel and overlay, and redraws after the
                    // callback has changed answers.
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    aAdapter.notifyDataSetChanged();
                    box.hideAll();
                    break;
                case 2: // 下拉刷新
                    curpage = 1;
                    initOriginPageData(((UserReplysActivity) getActivity()).getUid(), "10", "1", true);
                    break;
                case 3: // 加载更多
                    initOriginPageData(((UserReplysActivity) getActivity()).getUid(), "10", String.valueOf(curpage), false);
                    break;
                case NO_DATA:
                    // Leaves only the empty-text panel visible by hiding the refresh container and
                    // the list.
                    box.hideAll();
                    tv_no_data.setText("这里空空的～");
                    swipeRefreshLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    break;
                case 401:
                    // Shown when the first page fails with nothing listed. A tap re-sends message
                    // 0, and as the list's empty view the panel also shows whenever the adapter
                    // has no rows.
                    box.hideAll();
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("网络错误,点击屏幕重试");
                    ll_no_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handler.sendEmptyMessage(0);
                        }
                    });
                    mListView.setEmptyView(ll_no_data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 使用Retrofit分页加载用户回复
     */

    private void initOriginPageData(final String userId, String page, String cPage, final boolean is_refresh) {
        GetAnswers getAnswers = ServiceGenerator.createService(GetAnswers.class, "https://service.example/api");
        // The first argument is always the constant 10 and the second is the page number; for
        // example, page 2 goes out as 10, 2, userId.
        getAnswers.GetUserReplyList(page, cPage, userId, new Callback<UserAnswers>() {
            @Override
            public void success(final UserAnswers userAnswers, Response response) {

                // Stores the string form of this page's answers under themeList plus userId,
                // replacing the previous entry, before the result is checked.
                aCache.put("themeList" + userId, String.valueOf(userAnswers.getDatas().getAnswers()));
                if (is_refresh) {
                    // In replace mode the old rows are removed first; load-more keeps them and
                    // appends.
                    answers.clear();
                }
                // If the page is missing or empty no rows are added; only replace mode then shows
                // the empty panel.
                if (userAnswers.getDatas().getAnswers() != null && userAnswers.getDatas().getAnswers().size() > 0) {
                    answers.addAll(userAnswers.getDatas().getAnswers());
                    // If the response reports no further pages the footer is dismissed; otherwise
                    // it is set with showFail.
                    if (!userAnswers.getHasmore()) {
                        if (userAnswers.getDatas().getAnswers() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }

                    // Posting the redraw defers it until after this callback returns.
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // The spinner is stopped on every success path, even when the page is empty.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure with curpage above 1 comes from load-more. Decrementing (for example 4
                // to 3) makes the next loadMore retry page 4, and the footer shows its error
                // state.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page switches to the error panel only if no rows are listed;
                    // otherwise existing replies stay visible alongside the toast.
                    if (answers.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }

                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }

        });
    }

}
