/*
 * Manages one footer row on a ListView for paged loading. init must come first: it inflates the
 * footer, wires the retry text to the LoadMore callback and adds the footer hidden. The show
 * methods then switch between a spinner, a tappable message and a final no-more message. INVISIBLE
 * rather than GONE keeps the footer's height steady between these states, while hide collapses the
 * whole footer.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;

/**
 * The ListView twin of GvFootUpdate: a footer showing "load more", retry and "no more" states.
 */
public class FootUpdate {

    private View mLayout;
    private View mLoading;
    private TextView tv_foot_info;
    private TextView tv_foot_info2;

    public FootUpdate(Context context) {
    }

    public interface LoadMore {
        void loadMore();
    }

    /**
     * listView must be a ListView, because it is cast when the footer is added.
     */
    public void init(Object listView, LayoutInflater inflater, final LoadMore loadMore) {
        View v = inflater.inflate(R.layout.listview_foot, null, false);
        mLayout = v.findViewById(R.id.layout);
        tv_foot_info = (TextView) v.findViewById(R.id.tv_foot_info);
        tv_foot_info2 = (TextView) v.findViewById(R.id.tv_foot_info2);
        mLoading = v.findViewById(R.id.progressBar);
        // Taps on the footer's empty area are consumed here, so they never reach onItemClick.
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_foot_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is told first, then the spinner replaces the tappable text.
                loadMore.loadMore();
                showLoading();
            }
        });
        ((ListView) listView).addFooterView(v);
        mLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(true);
    }

    public void showFail() {
        show(false);
        tv_foot_info.setText("点击加载更多");
    }

    public void showError() {
        show(false);
        tv_foot_info.setText("网络错误,点击重试");
    }

    public void hide() {
        mLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the end-of-list message in the second text view and leaves nothing tappable.
     */
    public void dismiss() {
        mLayout.setVisibility(View.VISIBLE);
        tv_foot_info.setVisibility(View.INVISIBLE);
        mLoading.setVisibility(View.INVISIBLE);
        tv_foot_info2.setVisibility(View.VISIBLE);
        tv_foot_info2.setText("没有更多了");
    }

    private void show(boolean loading) {
        mLayout.setVisibility(View.VISIBLE);
        tv_foot_info2.setVisibility(View.INVISIBLE);
        tv_foot_info.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mLoading.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }
}
