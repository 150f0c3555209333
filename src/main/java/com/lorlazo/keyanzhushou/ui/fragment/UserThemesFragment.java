/*
 * Shows a paged list of themes for the user whose id the hosting UserThemesActivity supplies, with
 * pull-to-refresh, a load-more footer and empty and error panels. Every load goes through
 * MyHandler: messages 0 (initial) and 2 (refresh) fetch page 1 and replace the list, and message 3
 * fetches curpage and appends. The Retrofit callbacks in initOriginPageData then post 1, NO_DATA
 * or 401 back to the handler to choose which views are visible. The themes list is shared with
 * ThemeListAdapter, so it is changed in place and the adapter is notified rather than replaced.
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
import com.lorlazo.keyanzhushou.adapter.ThemeListAdapter;
import com.lorlazo.keyanzhushou.api.GetUserThemeList;
import com.lorlazo.keyanzhushou.bean.CircleThemeList;
import com.lorlazo.keyanzhushou.bean.Theme;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserThemesActivity;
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
 * Acts as its own refresh listener and as the FootUpdate callback, so both gestures end in a
 * delayed message to handler.
 */
public class UserThemesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore{

    private String TAG="UserThemesFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page number of the last request, starting at 1; loadMore raises it, message 2 resets it to
     * 1, and a failed append lowers it again.
     */
    private int curpage=1;
    /**
     * Backing list for topicAdapter, which holds this same instance, so it is cleared and filled
     * in place.
     */
    private List<Theme> themes=new ArrayList<>();
    private Context mContext;
    private ThemeListAdapter topicAdapter;
    private FootUpdate mFootUpdate;
    private ListView mListView;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private ACache aCache;

    /**
     * Message code for the empty state, kept distinct from the codes 0 to 3 and 401 that MyHandler
     * also handles.
     */
    private static final int NO_DATA=101;
    private DynamicBox box;

    public UserThemesFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_user_themes,container,false);
        LinearLayout linearLayout= (LinearLayout) view.findViewById(R.id.ll_circle_detail);
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mContext=getActivity();
        // DynamicBox overlays a loading layout on ll_circle_detail; initLoading shows it, and
        // messages 1, NO_DATA and 401 hide it.
        box = new DynamicBox(mContext, linearLayout);
        mListView= (ListView) view.findViewById(R.id.list_fragment_topic);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aCache=ACache.get(getActivity());

        // Order matters here. The adapter and listeners need the views found in onCreateView, and
        // FootUpdate.init needs mListView. The first load (message 0) is sent last so that its
        // callback finds topicAdapter and mFootUpdate already set.
        initView();
        initListView();
        initRefresh();
        initLoading();
        initLoadMore();

        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and the delayed runnables from onRefresh and loadMore so they do
        // not run against views that are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // FootUpdate calls back loadMore() on this fragment when the footer asks for the next
        // page.
        mFootUpdate.init(mListView, LayoutInflater.from(getActivity()), this);
    }

    private void initLoading() {
        box.showLoadingLayout();
    }

    private void initListView(){
        topicAdapter=new ThemeListAdapter(getActivity(),themes);
        mListView.setAdapter(topicAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens DetailActivity for the tapped theme, passing its theme and circle ids.
                // Request code 2 comes back to onActivityResult, which only defers to the
                // superclass.
                Theme theme=themes.get(position);
                Intent intent=new Intent();
                intent.setClass(getActivity(), DetailActivity.class);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 0);
                intent.putExtra("detailId",theme.getThemeId());
                intent.putExtra("circleId",theme.getCircleId());
                intent.putExtra("detailType",1);
                startActivityForResult(intent,2);
            }
        });
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The user must drag 200 pixels before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // pull-to-refresh only while the list is scrolled to the top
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
        // The one-second delay runs before the page counter moves. With curpage at 1, the runnable
        // sets it to 2, and message 3 requests page "2" with is_refresh false, so the results are
        // appended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage=curpage+1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper and exists
     * before onActivityCreated sends message 0.
     */
    private final MyHandler handler=new MyHandler(this);

    @Override
    public void onRefresh() {
        // After a one-second delay, message 2 resets curpage to 1 and reloads page 1, replacing
        // the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }


    /**
     * Inner Handler that dispatches load and view-state messages. It keeps a weak reference to the
     * fragment and skips a message once the fragment has been collected.
     */
    private class MyHandler extends Handler {
        WeakReference<UserThemesFragment> weakReference;

        public MyHandler(UserThemesFragment fragment) {
            weakReference=new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserThemesFragment fragment=weakReference.get();
            if (fragment!=null){
                switch (msg.what){
                    case 0:
                        // Requires the host to be UserThemesActivity, otherwise the cast throws.
                        // Page 1 is loaded with is_refresh true.
                        initOriginPageData(((UserThemesActivity)getActivity()).getUid(),"10","1",true);
                        break;
                    case 1:
                        // Shows the list and hides the empty panel and the loading overlay after
                        // items were added.
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        mListView.setVisibility(View.VISIBLE);
                        topicAdapter.notifyDataSetChanged();
                        box.hideAll();
                        break;
                    case 2:
                        curpage=1;
                        initOriginPageData(((UserThemesActivity)getActivity()).getUid(),"10","1",true);
                        break;
                    case 3:
                        // curpage is turned into the page string, and is_refresh false keeps the
                        // current items so the new page is appended.
                        initOriginPageData(((UserThemesActivity)getActivity()).getUid(),"10",curpage+"",false);
                        break;
                    case NO_DATA:
                        box.hideAll();
                        tv_no_data.setText("这里空空的～");
                        swipeRefreshLayout.setVisibility(View.GONE);
                        mListView.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        break;
                    case 401:
                        box.hideAll();
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error panel resends message 0, which loads page 1 again.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        // setEmptyView makes the list show ll_no_data whenever the adapter has no
                        // items.
                        mListView.setEmptyView(ll_no_data);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * userId picks the user. The second argument is the constant "10" at every call site and cPage
     * is the page number; they reach GetThemeListPage in the order cPage, page, userId. is_refresh
     * decides whether current items are discarded before the response is added.
     */
    private void initOriginPageData(String userId,String page,String cPage,final boolean is_refresh) {
        GetUserThemeList getUserThemeList=ServiceGenerator.createService(GetUserThemeList.class,"https://api-host.example/api");
        getUserThemeList.GetThemeListPage(cPage,page,userId,new retrofit.Callback<CircleThemeList>() {

            @Override
            public void success(CircleThemeList circleThemeList, Response response) {
                // Stores each successful response's data in ACache under "themeList" plus the user
                // id, before any check on its contents.
                aCache.put("themeList"+userId,circleThemeList.getDatas());
                if(is_refresh){
                    // Clearing happens before the emptiness check, so a refresh that returns no
                    // themes leaves the list empty and shows the NO_DATA panel.
                    themes.clear();
                }
                if(circleThemeList.getDatas().getThemes()!=null && circleThemeList.getDatas().getThemes().size()>0) {
                    themes.addAll(circleThemeList.getDatas().getThemes());
                    // The footer is dismissed only when the server reports no further pages;
                    // otherwise it is put in its showFail state.
                    if (!circleThemeList.getHasmore()){
                        if (circleThemeList.getDatas().getThemes() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    }else {//还有数据没加载完成
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else {
                    // An empty page on append changes nothing except stopping the refresh
                    // indicator.
                    if(is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Stops the refresh spinner on every success path.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // curpage above 1 means an append failed. The counter is rolled back so the next
                // loadMore asks for the same page again (for example, page 3 fails and curpage
                // returns to 2), and the footer shows its error state.
                if(curpage>1){
                    ToastUtils.showToast(mContext,"网络请求超时",Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage=curpage-1;
                    mFootUpdate.showError();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first-page load keeps any themes already shown. It switches to the
                    // retry panel (401) only when there is nothing to show.
                    if (themes.size() <= 0) {
                        handler.sendEmptyMessage(401);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }


}
