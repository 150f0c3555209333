/*
 * A footer view for the cube load-more container. Each constructor stores the context and inflates
 * include_loadmore_foot into this LinearLayout, then finds tv_info inside it. The container's
 * LoadMoreUIHandler callbacks only rewrite that one text: a loading message, a tap-to-load prompt,
 * or a blank once a load finishes.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreUIHandler;

public class ISLoadMoreFooterView extends LinearLayout implements LoadMoreUIHandler {

    private TextView tv_info;
    /**
     * Must be assigned before init, since bindLayout inflates through it.
     */
    private Context mContext;
    private View footView;
    public ISLoadMoreFooterView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ISLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }
    /**
     * bindLayout must run before initTextView, because tv_info is looked up inside the footView
     * that bindLayout inflates.
     */
    private void  init() {
        // 加载底部布局
        bindLayout();
        initTextView();
    }

    private void initTextView() {
        tv_info = (TextView) footView.findViewById(R.id.tv_info);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        tv_info.setText("加载中^---");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        // Neither empty nor hasMore is read, so every finished load shows the same single space.
        tv_info.setText(" ");
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        tv_info.setText("点击加载-_-#");
    }


    public void bindLayout() {
        // Inflating with a null root drops the layout's own root params, so the match-width,
        // wrap-height params below decide its size.
        footView = LayoutInflater.from(mContext).inflate(R.layout.include_loadmore_foot, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(footView, layoutParams);
    }

}
