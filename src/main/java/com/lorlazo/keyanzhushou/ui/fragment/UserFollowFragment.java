/*
 * Shows a paged list of users for the uid given by the hosting UserFollowActivity, fetching
 * followers when its type is "followers" and followings for any other type. onViewCreated wires
 * the views and posts code 0 to a Handler. Every load, pull-to-refresh, next-page request and
 * result display then travels as a message code through that handler, which calls getFollows or
 * updates the views. getFollows fills the shared followers list that the UserAdapter renders. It
 * uses curpage and the list's size to choose between a footer error, a toast or the full-screen
 * retry placeholder.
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
import com.lorlazo.keyanzhushou.adapter.UserAdapter;
import com.lorlazo.keyanzhushou.api.GetUserInfo;
import com.lorlazo.keyanzhushou.bean.Follower;
import com.lorlazo.keyanzhushou.bean.Followers;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.UserFollowActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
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

public class UserFollowFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    /**
     * Handler code for an empty first page. The caller sets tv_no_data's text before sending it,
     * because the handler case only toggles visibility.
     */
    private static final int NO_DATA = 101;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_follow, container, false);
        RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The DynamicBox covers rl_content with a loading layout until a handler case calls
        // hideAll.
        box = new DynamicBox(getActivity(), rl_content);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_user);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    private ListView listView;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aCache = ACache.get(getActivity());
        // Assigned before initLoadMore, which builds the FootUpdate from mContext.
        mContext = getActivity();
        initLoading();
        initLoadMore();
        initRefresh();
        initListView();
        // The cast requires the fragment to be hosted by UserFollowActivity; any other activity
        // throws ClassCastException here. type and curUid must be set before code 0 is handled,
        // because getFollows reads both.
        type = ((UserFollowActivity) getActivity()).getType();
        curUid = ((UserFollowActivity) getActivity()).getUid();
        // Code 0 requests the first page of ten users with is_refresh true.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DynamicBox box;
    private SwipeRefreshLayout swipeRefreshLayout;

    private void initLoading() {
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载数据中 ...");
    }

    private FootUpdate mFootUpdate;

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, code 2 resets curpage to 1 and reloads page one, replacing the
        // list.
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
                // Pull-to-refresh is allowed only while the first row is the first visible item.
                // Any deeper scroll disables it, so a downward drag scrolls the list instead of
                // starting a refresh.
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // curpage is advanced before the request and rolled back in failure if that page
                // fails. For example, after page 3 fails curpage returns to 2, and the next
                // loadMore asks for page 3 again.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private Context mContext;


    // Message codes: 0 load first page, 1 show list, 2 reset and reload, 3 load next page,
    // 101 no data, 401 network error
    private class MyHandler extends Handler {

        WeakReference<UserFollowFragment> weakReference;

        public MyHandler(UserFollowFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference only decides whether the message is handled at all; the cases
            // below then use the enclosing fragment's fields directly.
            UserFollowFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Codes 0 and 2 both request page "1" with size "10" and clear the list.
                        // Code 0 leaves curpage unchanged, while code 2 resets it to 1.
                        getFollows("10", "1", true);
                        break;
                    case 1:
                        // Code 1 follows a non-empty result: it shows the list, hides the
                        // placeholder and the loading box, and redraws from the already-updated
                        // followers list.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage = 1;
                        getFollows("10", "1", true);
                        break;
                    case 3:
                        // Appends rather than replaces, using curpage as already incremented by
                        // loadMore.
                        getFollows("10", String.valueOf(curpage), false);
                        break;
                    case NO_DATA:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the placeholder resends code 0, so the retry asks again for the
                        // first page. The placeholder stays visible until a code 1 hides it.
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

    /**
     * Created in the field initializer, so the no-argument Handler constructor binds it to the
     * looper of the thread that constructs the fragment.
     */
    private final MyHandler handler = new MyHandler(this);
    private ACache aCache;


    private String url;

    /**
     * page is the page size and cPage the page number, both sent as strings. is_refresh true means
     * the result replaces the list instead of being appended.
     */
    private void getFollows(String page, String cPage, boolean is_refresh) {
        if (type.equals("followers")) {
            GetUserInfo getUserInfo = ServiceGenerator.createService(GetUserInfo.class, "https://service.example/api");
            getUserInfo.getFollowers(page, cPage, curUid, new Callback<Followers>() {
                @Override
                public void success(Followers result, Response response) {
                    // Clearing happens inside the callback, so the old rows stay shown until the
                    // new first page has arrived.
                    if (is_refresh) {
                        followers.clear();
                    }
                    // A non-empty page is appended and the footer state is chosen from getHasmore
                    // before code 1 redraws the list.
                    if (result.getDatas().getFollowers().size() > 0) {
                        followers.addAll(result.getDatas().getFollowers());
                        if (result.getHasmore()) {
                            mFootUpdate.showFail();
                        } else {
                            if (result.getDatas().getFollowers() == null) {
                                mFootUpdate.showFail();
                            } else {
                                mFootUpdate.dismiss();
                            }
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // An empty page from a next-page request changes nothing but the refresh
                        // spinner; only an empty first page switches to the placeholder.
                        if (is_refresh) {
                            tv_no_data.setText("还没有粉丝～");
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }
                    // Runs on both the empty and non-empty paths, so a pull-to-refresh spinner
                    // stops after every successful response.
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    // curpage above 1 means the failure came from a next-page load. The page
                    // counter is rolled back and the footer shows the error, while existing rows
                    // stay visible.
                    if (curpage > 1) {
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        swipeRefreshLayout.setRefreshing(false);
                        curpage = curpage - 1;
                        mFootUpdate.showError();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        // On a first-page failure, the full-screen retry placeholder (code 401)
                        // appears only when nothing is loaded yet. With rows already present, as
                        // after a failed pull-to-refresh, only the toast shows.
                        if (followers.size() <= 0) {
                            handler.sendEmptyMessage(401);
                        }
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            // Same handling as the followers branch, but with the followings endpoint and a
            // different empty-list message.
            GetUserInfo getUserInfo = ServiceGenerator.createService(GetUserInfo.class, "https://service.example/api");
            getUserInfo.getFollowings(page, cPage, curUid, new Callback<Followers>() {
                @Override
                public void success(Followers result, Response response) {
                    if (is_refresh) {
                        followers.clear();
                    }
                    if (result.getDatas().getFollowers().size() > 0) {
                        followers.addAll(result.getDatas().getFollowers());
                        if (result.getHasmore()) {
                            mFootUpdate.showFail();
                        } else {
                            if (result.getDatas().getFollowers() == null) {
                                mFootUpdate.showFail();
                            } else {
                                mFootUpdate.dismiss();
                            }
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        if (is_refresh) {
                            tv_no_data.setText("还没有关注的好友～");
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    if (curpage > 1) {
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        swipeRefreshLayout.setRefreshing(false);
                        curpage = curpage - 1;
                        mFootUpdate.showError();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        if (followers.size() <= 0) {
                            handler.sendEmptyMessage(401);
                        }
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * One-based number of the last page requested; reset by code 2 and moved by loadMore and the
     * failure rollback.
     */
    private int curpage = 1;

    private void initListView() {
        // The adapter holds the same followers list that getFollows clears and appends to, so
        // notifyDataSetChanged in code 1 is all the redraw needs.
        adapter = new UserAdapter(getActivity(), followers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Follower follower = followers.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", follower.getMemberId());
                intent.putExtra("uname", follower.getMemberName());
                // Opens the tapped user's profile with uid and uname extras. Request code 0 comes
                // back to onActivityResult, which only calls super.
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Shared with the adapter; it is changed only through clear and addAll, so the adapter keeps
     * seeing the same list object.
     */
    private List<Follower> followers = new ArrayList<>();
    private UserAdapter adapter;
    private String curUid;
    private String type;
}
