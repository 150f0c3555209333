/*
 * Shows one unit's trades as a paged list, five rows per request, with pull-to-refresh, a
 * load-more footer and a detail screen for each row. Every load goes through a MyHandler message
 * into initOriginPageData, whose Retrofit callback edits the shared data list behind TradeAdapter
 * and then shows the list or an empty or error screen. curpage tracks the last page asked for,
 * is_back decides whether a response is appended or replaces one page in place, and clickedId
 * remembers the tapped row so that coming back from the detail screen reloads only its page.
 * onActivityCreated must run before any load, since it builds the adapter and footer the callback
 * uses.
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
import android.util.Log;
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
import com.lorlazo.keyanzhushou.adapter.TradeAdapter;
import com.lorlazo.keyanzhushou.api.GetTrades;
import com.lorlazo.keyanzhushou.bean.Trade;
import com.lorlazo.keyanzhushou.bean.TradeList;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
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
public class TransferListFragment extends CommonDetailFragment implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        FootUpdate.LoadMore {
	/**
	 * NO_DATA and NETWORK_ERROR are handler message codes used beside the plain codes 0 to 5 in
	 * handleMessage, so they must stay distinct from those.
	 */
	private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    /**
     * Kept as a string because it is sent as a request parameter; every page calculation parses it
     * back to 5.
     */
    private static final String PAGE_SIZE = "5";
	private static final String TAG = "TransferListFragment";
	private Context mContext;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private TextView tv_no_data;
	private LinearLayout ll_no_data;
    private TradeAdapter tradeAdapter;
    private ArrayAdapter<String> arrayAdapter;
	/**
	 * The list handed to TradeAdapter; it is only changed in place and never replaced, so the
	 * adapter always sees the current rows.
	 */
	private List<Trade> data = new ArrayList<Trade>();
	private HashMap<String,String> classId;
	/**
	 * 1-based position of the last tapped row (position + 1), used by message 4 to work out which
	 * page to reload.
	 */
	private int clickedId;
	private FootUpdate mFootUpdate;

	private ACache aCache;

	private String uid;

	/**
	 * Sent unchanged as the type filter on every request; nothing in this class assigns it.
	 */
	private String type = "";

	/**
	 * Last page requested; loadMore raises it and a failed load-more lowers it back.
	 */
	private int curpage = 1;

	private MyHandler handler = new MyHandler(this);
	/**
	 * Static, so one category filter is shared by every instance of this fragment.
	 */
	public static String classNowId;
	public String getClassNowId() {
		return classNowId;
	}
	
	public void setClassNowId(String classId) {
        // classId must not be null; "0" becomes an empty id and any other value is kept, then
        // message 2 reloads from page 1 with the new filter.
        if(classId.equals("0")) {
            this.classNowId = "";
        }else {
            this.classNowId = classId;
        }

        handler.sendEmptyMessage(2);

	}
    private int pos;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from any started activity triggers the reload, whatever the request or result
        // code.
        refresh();
	}
	public void refresh() {
        // While is_back is true, the next successful response that does not clear the list
        // replaces the page containing the clicked row instead of appending to the list.
        is_back = true;
        handler.sendEmptyMessage(4);
	}
	@SuppressLint("ValidFragment")
	public TransferListFragment(int pos) {
		this.pos = pos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_trade_list, container,
				false);

		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		listView = (ListView) view
				.findViewById(R.id.list_fragment_trade);
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid",
				"0");
		aCache = ACache.get(getActivity());
		mContext = getActivity();
		initRefresh();
		initListView();
		initLoadMore();

        handler.sendEmptyMessage(2);

	}


	@Override
	public void onRefresh() {
        // A pull always reloads page 1 and clears the list, so is_back is reset; message 2 is sent
        // after a one second delay.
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
		swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手势滑动距离
		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
		/**
		 * 解决swipeRefreshLayout与listView的滑动冲突问题
		 */
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is allowed only while the first item is at index 0, so a
				// downward drag further down the list scrolls instead of refreshing.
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
        // curpage is raised only when the runnable fires a second later, and message 3 then loads
        // that page and appends it.
        handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				curpage++;
                handler.sendEmptyMessage(3);
			}

		}, 1000);

	}

	private void initLoadMore() {
		// Uses mContext, so onActivityCreated must assign mContext before calling this.
		mFootUpdate = new FootUpdate(mContext);
		mFootUpdate.init(listView, LayoutInflater.from(getActivity()), this);
	}
/*
* is_back
* true:点击进入交易详情页面  点击返回加载出交易详情这条和前面的条数
* false:其他加载方式
* */
	private void initOriginPageData(final int cPage, final boolean is_refresh,String cid) {
		// Position 1 (the hub's tab) sends an empty depart id, as LabListFragment does; any other
		// position is the unit's id.
		ServiceGenerator.createService(GetTrades.class, "https://trade-service.example/api").GetTradeList(uid, PAGE_SIZE, String.valueOf(cPage), type,cid,pos == 1 ? "" : String.valueOf(pos), new Callback<TradeList>() {
			@Override
			public void success(final TradeList tradeList, Response response) {
                // A refresh empties the list before the response is checked, so an empty first
                // page leaves no rows.
                if(is_refresh) {
                    data.clear();
                }
                 if(tradeList.getDatas().getTradeList().size() > 0) {
                     if(!is_back || is_refresh) {
                         /*
                         * 第一次获取数据加载到listView
                         * */
                         data.addAll(tradeList.getDatas().getTradeList());
                         Log.e(TAG,"第一次数据大小"+data.size());

                     }else {
                         /*
                         * 点击后返回加载数据加载出之前的数据
                         *
                         * 1.移除前面传进来的没用的
                         * 2.加载从小到大的数据
                         * */
                         int requestCount = Integer.parseInt(PAGE_SIZE)*(cPage-1);
                         int endCount = requestCount+Integer.parseInt(PAGE_SIZE);
                         Log.e(TAG,"数据大小"+data.size());
                            if(data.size()%Integer.parseInt(PAGE_SIZE) == 0) {
                                Log.e(TAG,"第一种情况数据大小"+data.size());
                                while (endCount>requestCount){
                                    data.remove(--endCount);
                                    Log.e(TAG,"第一种情况移除"+(endCount));
                                }
                                data.addAll(requestCount,tradeList.getDatas().getTradeList());
                            }else {
                                while (data.size()>requestCount) {
                                    data.remove(data.size()-1);
                                    Log.e(TAG, "第二种情况移除" + (data.size()-1));
                                }
                                data.addAll(tradeList.getDatas().getTradeList());
                            }

                     }

                    // The footer gets showFail whenever the server reports more pages, and is
                    // dismissed when it reports none and the list is present.
                    if(!tradeList.getHasmore()) {
                        if(tradeList.getDatas().getTradeList() == null) {
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }
                    }else {
                        mFootUpdate.showFail();
                    }

                    handler.sendEmptyMessage(1);
                }
                else {
                    //没数据时返回的操作
                    if(is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                // Notified after every response, even when the list did not change.
                tradeAdapter.notifyDataSetChanged();

                swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void failure(RetrofitError error) {
                // A failed load-more undoes the increment from loadMore so the same page is asked
                // for next time, and the footer shows its error state.
                if(curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    // The error screen appears only when there are no rows; otherwise the old rows
                    // stay and only the toast is shown.
                    if(data.size()<=0) {
                            handler.sendEmptyMessage(NETWORK_ERROR);
                    }
					ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
			}
		});
	}
private boolean is_back =false;

	/**
	 * Turns message codes into loads or view states on the main thread; codes 0, 2, 3 and 4 start
	 * a request, the others change what is shown.
	 */
	private class MyHandler extends Handler {
		WeakReference<TransferListFragment> weakReference;

		public MyHandler(TransferListFragment fragment) {
			weakReference = new WeakReference<TransferListFragment>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TransferListFragment fragment = weakReference.get();
			// Messages are dropped once the fragment has been garbage collected.
			if (fragment != null) {
				switch (msg.what) {
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        listView.setEmptyView(ll_no_data);
                        break;
                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry sends message 0, which reloads the current page and clears
                                // the list.
                                handler.sendEmptyMessage(0);
                            }
                        });
                        listView.setEmptyView(ll_no_data);
						break;
					case 0:
						initOriginPageData(curpage,true,classNowId);
						break;
					// 下拉刷新
					case 2:
						curpage = 1;
						initOriginPageData(curpage,true,classNowId);
						break;
					// 上拉加载
					case 3:
						initOriginPageData(curpage,false,classNowId);
						break;
					case 4:
                        // With a full multiple of 5 rows the page is worked out from clickedId:
                        // clickedId 7 gives 7 / 5 = 1, plus 1, so page 2; clickedId 10 gives page
                        // 2 exactly. With a partly filled last page, curpage is reused.
                        int tmpCurPage=0;

                        if(data.size() % Integer.parseInt(PAGE_SIZE) == 0) {
                            if (clickedId % Integer.parseInt(PAGE_SIZE) == 0) {
                                //被PAGE_SIZE整除
                                tmpCurPage = clickedId / Integer.parseInt(PAGE_SIZE);
                            } else {
                                tmpCurPage = (clickedId / Integer.parseInt(PAGE_SIZE)) + 1;
                            }
                        }else {
                            tmpCurPage = curpage;
                        }
                        initOriginPageData(tmpCurPage,false,classNowId);
						break;
					// 更新适配器
					case 5:
						arrayAdapter.notifyDataSetChanged();
						break;
					// Brings the list back after an empty or error screen and redraws it.
					case 1:
						swipeRefreshLayout.setVisibility(View.VISIBLE);
						ll_no_data.setVisibility(View.GONE);
						tradeAdapter.notifyDataSetChanged();
						break;
				}
			}
		}
	}

	private void initListView() {
        tradeAdapter = new TradeAdapter(getActivity(), data);
		listView.setAdapter(tradeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen only with a network connection, passing the row's Trade
				// as the "trade" extra; returning from it lands in onActivityResult.
				if(NetUtils.isNetworkAvalible(mContext)) {
                    clickedId = position + 1;
                    Intent intent = new Intent();
                    intent.putExtra("trade", data.get(position));
                    intent.setClass(getActivity(), TransferDetailActivity.class);
                    startActivityForResult(intent,2);
                }else {
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                }
			}
		});

	}

	@Override
	public void onClick(View v) {

	}
}
