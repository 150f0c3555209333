/*
 * Shows a paged, sortable list of goods fetched with Retrofit, with pull-to-refresh, a load-more
 * footer, and loading, empty and network-error states. onCreateView reads the query parameters
 * from the host GoodsListActivity, and onActivityCreated wires the views and posts the first load.
 * Each fetch and each view-state change runs through MyHandler message codes: 0, 2 and 3 start
 * requests, and the request callbacks post 1, NO_DATA or 401 to update the views. The fields key,
 * order and curpage are shared by every request, so the sort listeners change them before posting
 * a refresh.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.GoodsListAdapter;
import com.lorlazo.keyanzhushou.api.GetGoodsList;
import com.lorlazo.keyanzhushou.bean.Goods;
import com.lorlazo.keyanzhushou.bean.GoodsList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.ui.activity.GoodsListActivity;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;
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
 * Acts as the click listener for the title-bar back button and the cart button, the swipe refresh
 * listener, and the FootUpdate load-more callback.
 */
public class MallGoodsListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {
    /**
     * Backs the adapter. A refresh clears it and load-more appends to it, and the adapter is only
     * notified when message 1 is handled.
     */
    private List<Goods> data = new ArrayList<Goods>();
    private GoodsListAdapter goodsListAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ACache aCache;
    private FootUpdate mFootUpdate;
    /**
     * The 1-based page number sent as the second request argument. loadMore increments it, message
     * 2 resets it to 1, and a failed load-more rolls it back.
     */
    private int curpage = 1;
    private Context mContext;
    /**
     * key is the sort code set by the radio group ("" newest, "1" sell, "2" hot, "3" price), order
     * alternates between "1" and "2" on repeated clicks, and code is only sent in scan mode.
     */
    private String cateId, key, order, keyWords, cateName, code;
    private RadioGroup radioGroup;
    private TextView tv_no_data;
    private RadioButton rb_sort_price, rb_sort_sell, rb_sort_hot;
    /**
     * While a button's flag is true, its next click sets order to "1". isLogin holds the negation
     * of Shopnc.isHaveKey and is recomputed when the cart page returns.
     */
    private boolean flag_price_order = true, flag_sell_order = true, flag_hot_order = true, isLogin = false, isScan;
    private LinearLayout ll_no_data, linearLayout;
    private ListView listView;
    private FloatingActionButton fab_cart;
    private static final int NO_DATA = 101;
    /**
     * Created with the fragment, so it binds to the Looper of the creating thread, and every view
     * update posted through it runs there.
     */
    final MyHandler handler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_goods_list);
        box = new DynamicBox(getActivity(), linearLayout);
        listView = (ListView) view.findViewById(R.id.subListView);
        fab_cart = (FloatingActionButton) view.findViewById(R.id.fab_cart);
        fab_cart.setOnClickListener(this);
        // Each of these casts requires the host to be a GoodsListActivity, or a ClassCastException
        // is thrown.
        cateId = ((GoodsListActivity) getActivity()).getCateId();
        keyWords = ((GoodsListActivity) getActivity()).getKeyWords();
        cateName = ((GoodsListActivity) getActivity()).getCateName();
        code = ((GoodsListActivity) getActivity()).getCode();
        isScan = ((GoodsListActivity) getActivity()).isScan();
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        rb_sort_price = (RadioButton) view.findViewById(R.id.rb_sort_price);
        rb_sort_sell = (RadioButton) view.findViewById(R.id.rb_sort_sell);
        rb_sort_hot = (RadioButton) view.findViewById(R.id.rb_sort_hot);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("未找到您想要的东东?点击反馈");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aCache = ACache.get(getActivity());
        // Must be assigned before initLoadMore, which hands mContext to FootUpdate.
        mContext = getActivity();
        key = "";
        order = "1";
        initHeader();
        initView();
        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        // Message 0 fetches page 1 as a refresh without resetting curpage.
        handler.sendEmptyMessage(0);
        isLogin = !Shopnc.isHaveKey(getActivity());
        //点击“没有商品”触发Question
        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin is true, this opens FeedbackActivity with the search keywords;
                // otherwise it calls Shopnc.isLogin. Message 401 later replaces this listener with
                // a retry.
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, FeedbackActivity.class);
                    intent.putExtra("QaType", "1");
                    intent.putExtra("keyWord", keyWords);
                    mContext.startActivity(intent);
                } else {
                    Shopnc.isLogin(mContext);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1011 is the request code used when the cart page is opened, so isLogin is re-read once
        // that page returns.
        if (requestCode == 1011) {
            isLogin = !Shopnc.isHaveKey(getActivity());
        }
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);

    }

    private void initHeader() {
        // Maps the checked tab to the key code and resets the other buttons' icons to their
        // defaults, then posts 2 so the list restarts from page 1 with the new key.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_sort_new:
                        rb_sort_sell.setButtonDrawable(R.drawable.icon_sort_sell);
                        rb_sort_price.setButtonDrawable(R.drawable.icon_sort_price);
                        key = "";
                        break;
                    case R.id.rb_sort_sell:
                        rb_sort_price.setButtonDrawable(R.drawable.icon_sort_price);
                        key = "1";
                        break;
                    case R.id.rb_sort_price:
                        rb_sort_sell.setButtonDrawable(R.drawable.icon_sort_sell);
                        key = "3";
                        break;
                    case R.id.rb_sort_hot:
                        rb_sort_sell.setButtonDrawable(R.drawable.icon_sort_sell);
                        rb_sort_price.setButtonDrawable(R.drawable.icon_sort_price);

                        key = "2";
                        break;

                    default:
                        break;
                }
                handler.sendEmptyMessage(2);
            }
        });

        // Repeated clicks alternate the direction: the first click sends order "1" with the
        // pressed icon, the second sends "2" with the descending icon, and the third sends "1"
        // again.
        rb_sort_price.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (flag_price_order) {
                    order = "1";
                    flag_price_order = false;
                    rb_sort_price.setButtonDrawable(R.drawable.icon_sort_price_pressed);
                } else {
                    order = "2";
                    flag_price_order = true;
                    rb_sort_price.setButtonDrawable(R.drawable.icon_sort_price_desc);
                }
                handler.sendEmptyMessage(2);
            }
        });
        rb_sort_sell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_sell_order) {
                    order = "1";
                    flag_sell_order = false;
                    rb_sort_sell.setButtonDrawable(R.drawable.icon_sort_sell_count_asc);
                } else {
                    order = "2";
                    flag_sell_order = true;
                    rb_sort_sell.setButtonDrawable(R.drawable.icon_sort_sell_count_pressed);
                }
                handler.sendEmptyMessage(2);
            }
        });
        // Toggles order like the other two buttons but leaves the icon unchanged.
        rb_sort_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag_hot_order) {
                    order = "1";
                    flag_hot_order = false;
                } else {
                    order = "2";
                    flag_hot_order = true;
                }
                handler.sendEmptyMessage(2);
            }
        });
    }

    private void initListView() {

        goodsListAdapter = new GoodsListAdapter(getActivity(), data);
        listView.setAdapter(goodsListAdapter);
    }

    private void initView() {
        new TitleBuilder(getActivity()).setTitleText(cateName).setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Waits one second, then posts 2, which resets curpage and refetches page 1.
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
        // Swipe-to-refresh is enabled only while the first row is visible, so an upward scroll
        // inside the list is not taken as a refresh gesture.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
        // curpage is incremented inside the delayed runnable, so message 3 requests the next page.
        // For example, page 2 becomes page 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage = curpage + 1;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private DynamicBox box;

    /**
     * The loading overlay stays until message 1, NO_DATA or 401 calls hideAll.
     */
    private void initLoading() {
        box.showLoadingLayout();
        box.setLoadingMessage("正在加载商品");
    }

    /**
     * Callers always pass "10" as the first argument and the page number as the second. When
     * is_refresh is true, the stored items are replaced instead of appended. isScan selects the
     * endpoint that queries by code instead of by cateId and keyWords.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        GetGoodsList getGoodsList = ServiceGenerator.createService(GetGoodsList.class, "https://shop.example/api");
        if (!isScan) {
            getGoodsList.getGoodsList(page, cPage, order, key, cateId, keyWords, new Callback<GoodsList>() {
                @Override
                public void success(GoodsList goodsList, Response response) {
                    // Clearing happens only on success, so a failed refresh leaves the previous
                    // items on screen.
                    if (is_refresh) {
                        data.clear();
                    }
                    // A non-empty page is appended. The footer is dismissed when the response says
                    // there are no more pages, and showFail is called on it otherwise. Message 1
                    // then refreshes the list.
                    if (goodsList.getDatas().getGoodsList() != null && goodsList.getDatas().getGoodsList().size() > 0) {
                        data.addAll(goodsList.getDatas().getGoodsList());
                        if (!goodsList.getHasmore()) {
                            if (goodsList.getDatas().getGoodsList() == null) {
                                mFootUpdate.showFail();
                            } else {
                                mFootUpdate.dismiss();
                            }
                        } else {
                            mFootUpdate.showFail();
                        }
                        handler.sendEmptyMessage(1
                        );
                    } else {
                        // An empty first page shows the no-data view. An empty appended page posts
                        // nothing, so the list and footer stay as they are.
                        if (is_refresh) {
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // curpage above 1 means a load-more failed. Rolling it back means the next
                    // loadMore asks for the same page again: a failure at page 3 returns curpage
                    // to 2, and the retry requests page 3.
                    if (curpage > 1) {
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        swipeRefreshLayout.setRefreshing(false);
                        curpage--;
                        mFootUpdate.showError();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        // A failed first page shows the error screen only when nothing is listed;
                        // otherwise the stale items stay visible.
                        if (data.size() <= 0) {
                            handler.sendEmptyMessage(401);
                        }
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                }

            });
        } else {
            // Scan mode: the success and failure handling matches the branch above, and the
            // request uses code in place of cateId and keyWords.
            getGoodsList.getGoodsListByScan(page, cPage, order, key, code, new Callback<GoodsList>() {
                @Override
                public void success(GoodsList goodsList, Response response) {
                    if (is_refresh) {
                        data.clear();
                    }
                    if (goodsList.getDatas().getGoodsList() != null && goodsList.getDatas().getGoodsList().size() > 0) {
                        data.addAll(goodsList.getDatas().getGoodsList());
                        if (!goodsList.getHasmore()) {
                            if (goodsList.getDatas().getGoodsList() == null) {
                                mFootUpdate.showFail();
                            } else {
                                mFootUpdate.dismiss();
                            }
                        } else {
                            mFootUpdate.showFail();
                        }
                        handler.sendEmptyMessage(1
                        );
                    } else {
                        if (is_refresh) {
                            handler.sendEmptyMessage(NO_DATA);
                        }
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    if (curpage > 1) {
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        swipeRefreshLayout.setRefreshing(false);
                        curpage--;
                        mFootUpdate.showError();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        if (data.size() <= 0) {
                            handler.sendEmptyMessage(401);
                        }
                        ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    }
                }

            });
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.titlebar_iv_left:
                getActivity().finish();
                break;
            case R.id.fab_cart:
                // The cart opens only with a network connection and isLogin true. It is started
                // for result with 1011 so that onActivityResult can recompute isLogin.
                if (NetUtils.isNetworkAvalible(getActivity())) {
                    if (isLogin) {
                        intent.setClass(getActivity(), WebViewActivity.class);
                        intent.putExtra("type", "mall");
                        intent.putExtra("url", "https://shop.example/wap/tmpl/cart_list.html");
                        startActivityForResult(intent, 1011);
                    } else {
                        Shopnc.isLogin(getActivity());
                    }
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Decodes the message codes: 0, 2 and 3 start requests, while 1, NO_DATA and 401 switch
     * between the list, the empty view and the error view.
     */
    private class MyHandler extends Handler {
        WeakReference<MallGoodsListFragment> weakReference;

        public MyHandler(MallGoodsListFragment fragment) {
            weakReference = new WeakReference<MallGoodsListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are dropped once the fragment has been collected. Otherwise the fields are
            // read through the enclosing instance.
            MallGoodsListFragment myFragment = weakReference.get();
            if (myFragment != null) {
                switch (msg.what) {
                    case 3:
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case 2:
                        // Unlike message 0, message 2 resets curpage, so a later load-more
                        // continues from page 2.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case NO_DATA:
                        // Stops the spinner and replaces the list area with the no-data view.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setEmptyView(ll_no_data);
                        box.hideAll();
                        break;
                    case 1:
                        // Shows the list again, in case an earlier NO_DATA or 401 had hidden it,
                        // and redraws it from data.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        goodsListAdapter.notifyDataSetChanged();
                        box.hideAll();

                        break;
                    // Swaps the no-data text for a retry prompt and replaces the feedback click
                    // listener with one that posts 0, so a click refetches page 1.
                    case 401:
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
                        listView.setEmptyView(ll_no_data);

                        break;
                    default:
                        break;
                }
            }
        }
    }

}
