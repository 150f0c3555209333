/*
 * Drives a status row for a paging list. init inflates listview_foot and attaches it by reflection
 * through addFooterView (initToHead uses addHeaderView). The state methods then switch between a
 * tap prompt, a progress bar and a "no more" line. As a scroll listener, onScroll asks LoadMore
 * for the next page when the GridView's last item is visible. updateState maps a request's result
 * code onto those states. The isLoading flag written by show is the guard shared by taps, scrolls
 * and results, and init must run before hide, dismiss, showFail or showError, which use the views
 * it looks up.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;

public class GvFootUpdate implements AbsListView.OnScrollListener{
    private static final String TAG = "FootUpdate";
    /**
     * Gates onScroll's page requests; it starts true and only isHasMore changes it, so taps still
     * load when it is false.
     */
    private boolean hasMore = true;
    View mLayout;
    View mClick;
    View mLoading;
    LoadMore mLoadMore;
    /**
     * Set true by showLoading and false by showFail and showError; hide and dismiss leave it
     * unchanged, so a dismiss after a load keeps onScroll blocked.
     */
    private boolean isLoading = false;
    private GridView mGridView;
    private TextView tv_foot_info;
    private TextView tv_foot_info2;
    public GvFootUpdate(Context context) {
        Log.e(TAG,"构造方法");
    }

    /**
     * Returns 0 before any init has set mLayout; otherwise it returns the layout's current height.
     */
    public int getHigh() {
        return mLayout == null?0:mLayout.getHeight();
    }

    public interface LoadMore {
        void loadMore();
    }

    /**
     * Attaches the view through any object with a public addHeaderView(View). If that method is
     * missing or throws, the exception is swallowed and the view stays unattached. Both init
     * methods set tv_foot_info2, which show, hide and dismiss all use.
     */
    public void initToHead(final Object listView, LayoutInflater inflater, final LoadMore loadMore) {
        View v = inflater.inflate(R.layout.listview_foot, null);
        mLayout = v.findViewById(R.id.layout);
        tv_foot_info = (TextView) v.findViewById(R.id.tv_foot_info);
        tv_foot_info2 = (TextView) v.findViewById(R.id.tv_foot_info2);

        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mClick = v.findViewById(R.id.textView);
        mClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore.loadMore();
                showLoading();
            }
        });
        mLoading = v.findViewById(R.id.progressBar);
        try {
            listView.getClass().getMethod("addHeaderView", View.class).invoke(listView, v);
        } catch (Exception e) {
        }
        mLayout.setVisibility(View.GONE);
    }


    /**
     * The cast to GridView throws for any other list type before the footer is attached, although
     * mLoadMore is already stored.
     */
    public void init(Object listView, LayoutInflater inflater, final LoadMore loadMore) {
        View v = inflater.inflate(R.layout.listview_foot, null,false);
        this.mLoadMore = loadMore;
        this.mGridView = (GridView)listView;
        tv_foot_info = (TextView)v.findViewById(R.id.tv_foot_info);
        tv_foot_info2 = (TextView)v.findViewById(R.id.tv_foot_info2);
        Log.e(TAG,"初始化方法");
        mLayout = v.findViewById(R.id.layout);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Here the tap target is the same TextView as tv_foot_info, so the prompts written by
        // showFail and showError appear on the view that retries.
        mClick = v.findViewById(R.id.tv_foot_info);
        mClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // showLoading right after the request hides the prompt and sets isLoading, so
                // scrolling cannot start a second request for the same page.
                mLoadMore.loadMore();
                showLoading();
            }
        });
        mLoading = v.findViewById(R.id.progressBar);
        try {
            listView.getClass().getMethod("addFooterView", View.class).invoke(listView, v);
        } catch (Exception e) {
        }
        // The footer starts collapsed and appears only when a state method runs.
        mLayout.setVisibility(View.GONE);
    }

    public void isHasMore(boolean hasMore){
        this.hasMore = hasMore;
    }
    public void showLoading() {
        show(true, true);
    }
    public void showFail() {
        //状态码大于0
        show(true, false);
        tv_foot_info.setText("点击加载更多");
    }
    /**
     * Differs from showFail only in its text; both leave isLoading false so the next bottom scroll
     * can retry.
     */
    public void showError() {
        show(true, false);
        tv_foot_info.setText("网络错误,点击重试");
    }
    /**
     * GONE on every part collapses the footer so it takes no space in the list.
     */
    public void hide() {
        mClick.setVisibility(View.GONE);
        mLayout.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
        tv_foot_info2.setVisibility(View.GONE);
    }

    /**
     * Shows the row with only the "no more" text, hiding the prompt and the progress bar while
     * keeping their space.
     */
    public void dismiss() {
        mClick.setVisibility(View.INVISIBLE);
        mLayout.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        mLayout.setPadding(0, 0, 0, 0);
        tv_foot_info2.setVisibility(View.VISIBLE);
        tv_foot_info2.setText("没有更多了");
    }

    /**
     * Before init it only keeps the loading state, which holds off onScroll's loads until the
     * page's outcome is shown. INVISIBLE keeps the footer's height, while hide() uses GONE and
     * collapses it.
     */
    private void show(boolean show, boolean loading) {
        isLoading = loading;
        if (mLayout != null) {
            tv_foot_info2.setVisibility(View.INVISIBLE);
            if (show) {
                mLayout.setVisibility(View.VISIBLE);
                mLayout.setPadding(0, 0, 0, 0);
                if (loading) {
                    mClick.setVisibility(View.INVISIBLE);
                    mLoading.setVisibility(View.VISIBLE);
                } else {
                    mClick.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.INVISIBLE);
                }
            } else {
                mLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    //根据请求状态来传进来状态码
    //状态码等于0 没有更多了 或者 加载更多
    //状态码大于0 加载失败，点击更多
    public void updateState(int code,boolean isLastPage,int loadedSize){

        if(code == 0){
            if(isLastPage){
                dismiss();
            }else{
                showLoading();
            }
        }else{
            if (loadedSize > 0) {
                showFail();
            }else {
                dismiss();
            }
        }
    }
    private boolean canLoad() {
        return isBottom() && !isLoading;
    }

    private boolean isBottom() {
        // Requires init to have stored the GridView and an adapter to be set; with 30 items, the
        // last visible position must be 29.
        return mGridView!=null && mGridView.getAdapter() != null && mGridView.getLastVisiblePosition() == mGridView.getAdapter().getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.e(TAG,"滚动中");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.e(TAG,"滚动");
        // Runs on a scroll callback while the last item is visible, hasMore is true and no page
        // is loading; showLoading marks the page as loading.
        if (canLoad()) {
            // hasMore is checked only after canLoad passes; when it is false nothing is requested
            // and the footer keeps its state.
            if(hasMore){
                Log.e(TAG,"加载中");
                mLoadMore.loadMore();
                showLoading();
            }
        }
    }
}
