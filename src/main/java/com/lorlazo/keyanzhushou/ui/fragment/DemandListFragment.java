/*
 * Shows a paged list of demands fetched from a remote service and filtered by a shared category
 * id. It supports pull-to-refresh, a footer that loads the next page, and a tap-through to a
 * detail screen. Every load goes through MyHandler: message 2 restarts at page 1 and clears the
 * list, 3 appends the page in curpage, 4 reloads the page holding the last tapped item, and 0
 * retries curpage with a clear. initOriginPageData sends the request, edits the data list shared
 * with DemandAdapter in its callback, and then sends messages that switch between the list and the
 * empty or error view. onActivityCreated must run before any load, because it builds the adapter
 * and footer that the callback uses.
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
import com.lorlazo.keyanzhushou.adapter.DemandAdapter;
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.bean.Demands;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DemandDetailActivity;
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
public class DemandListFragment extends CommonDetailFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,FootUpdate.LoadMore{
    private static final String TAG = "DemandListFragment";
    private Context mContext;
    private ListView listView;
    /**
     * The same list instance is handed to DemandAdapter, so every add, remove or clear made here
     * appears once notifyDataSetChanged is called.
     */
    private List<Demand> data = new ArrayList<>();
    /**
     * 1-based number of the page last requested; loadMore raises it before asking, and a failed
     * later-page load lowers it back.
     */
    private int curpage = 1;
    /**
     * Kept as a string because it is sent as a request parameter; it is parsed wherever page
     * arithmetic needs it as the number 5.
     */
    private static final String PAGE_SIZE = "5";
    private static final int NO_DATA = 101;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DemandAdapter demandAdapter;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private String type = "";
    private String uid;
    private static final int NETWORK_ERROR = 401;
    private int pos;
    private HashMap<String , String> classId;
    /**
     * Static, so every instance of this fragment shares one category filter; setClassNowId stores
     * the id "0" as an empty string.
     */
    public static String classNowId ;
    private ACache aCache;
    private ArrayAdapter<String> arrayAdapter;
    private FootUpdate mFootUpdate;
    /**
     * Created with the fragment, so its messages run on the looper of the thread that constructed
     * the fragment.
     */
    private MyHandler handler = new MyHandler(this);
    //定义boolean变量值标识是否返回
    private boolean is_back = false;
    /**
     * 1-based position (position + 1) of the last tapped item, which message 4 uses to work out
     * which page to reload.
     */
    private int clickedId;
    @SuppressLint("ValidFragment")
    public DemandListFragment(int pos) {
        this.pos = pos;
    }


    public String getClassNowId() {
        return classNowId;
    }

    public void setClassNowId(String classId) {
        // The id "0" becomes an empty filter; message 2 then reloads from page 1 so the list
        // matches the new category.
        if(classId.equals("0")){
            classNowId = "";
        }else {
            classNowId = classId;
        }
        handler.sendEmptyMessage(2);
    }


    public void refresh(){
        // Makes the next successful load that does not clear the list replace one page in place
        // rather than append it.
        is_back = true;
        // Message 4 works out the page that holds the last tapped item and reloads only that page.
        handler.sendEmptyMessage(4);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trade_list, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ListView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to "0" when no uid has been stored.
        uid = (String)SharedPreferencesUtils.getParam(getActivity(),"uid","0");
        aCache = ACache.get(getActivity());
        mContext = getActivity();
        // Order matters: the refresh setup attaches a scroll listener to listView, the list setup
        // creates the adapter, and the footer is built before message 2 starts the first load
        // whose callback uses both.
        initRefresh();
        initListView();
        initLoadMore();
        handler.sendEmptyMessage(2);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh() {
        // Clears the in-place flag; message 2 is sent after a one-second delay and restarts at
        // page 1 with the list cleared.
        is_back = false;
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is the top visible item, so
                // a downward drag in mid-list scrolls the list instead.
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
                // curpage is raised inside the delayed task, so it changes just before message 3
                // requests that page; a failure lowers it again.
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }

    private void initLoadMore(){
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(listView, LayoutInflater.from(getActivity()),this);
    }

    /**
     * Requests page cPage of PAGE_SIZE demands for the current uid, type and category cid. With
     * is_refresh set, the list is cleared first; otherwise the result is appended, or swapped in
     * for page cPage when is_back is set.
     */
    private void initOriginPageData(final int cPage,final boolean is_refresh,String cid) {

        ServiceGenerator.createService(AchievementsTrans.class, "https://service.example/api").getDemandsByCate(uid, PAGE_SIZE, String.valueOf(cPage),type,cid,new Callback<Demands>() {
            @Override
            public void success(Demands demands, Response response) {
                if(is_refresh) {
                    data.clear();
                }
                // An empty page leaves the list untouched, and only a clearing load then switches
                // to the no-data view.
                if(demands.getDatas().getDemands().size()>0){
                    if(!is_back || is_refresh) {
                        data.addAll(demands.getDatas().getDemands());
                        Log.e(TAG,"第一次数据大小"+data.size());
                    }else{
                        // 返回时只替换被点击项所在页的数据
                        int start = (cPage-1)*Integer.parseInt(PAGE_SIZE);
                        int end = start + Integer.parseInt(PAGE_SIZE);
                        Log.e(TAG,"数据大小"+data.size());
                        // When the list holds whole pages, page cPage's rows are removed from the
                        // end of its range down to start, and the new rows are inserted at start.
                        // For cPage 2 with 10 rows, indices 9 to 5 are removed and the new page
                        // fills from index 5.
                        if(data.size()%Integer.parseInt(PAGE_SIZE)==0) {
                            Log.e(TAG,"第一种情况数据大小"+data.size());
                            while (end>start) {
                                data.remove(--end);
                                Log.e(TAG,"第一种情况移除"+end);
                            }
                            data.addAll(start,demands.getDatas().getDemands());
                        }else{
                            // With a partial last page, everything from start onward is dropped
                            // and the new page is appended. For 12 rows and cPage 3, start is 10,
                            // so rows 11 and 10 go before the append.
                            while (data.size()>start) {
                                data.remove(data.size()-1);
                                Log.e(TAG,"第二种情况移除"+(data.size()-1));
                            }
                            data.addAll(demands.getDatas().getDemands());
                        }
                    }

                    // The footer is dismissed only when the server reports no further pages and
                    // the demand list is present; in every other case it gets showFail.
                    if (demands.getHasmore()==false) {
                        if(demands.getDatas().getDemands()==null) {
                            mFootUpdate.showFail();
                        }else{
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }
                    // Message 1 brings the list back into view and hides the empty layout.
                    handler.sendEmptyMessage(1);
                }else{
                    if(is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }
                }
                demandAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page undoes loadMore's increment, so the same page is requested
                // next time, and the footer shows its error state.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // On the first page the error view replaces the list only when no rows are
                    // shown; otherwise the existing rows stay and only a toast appears.
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    private void initListView() {
        demandAdapter = new DemandAdapter(getActivity(), data);
        listView.setAdapter(demandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When offline the tap only shows a toast; otherwise the Demand itself goes to the
                // detail screen under the "demand" extra with request code 2.
                if (NetUtils.isNetworkAvalible(mContext)) {
                    clickedId = position+1;
                    Intent intent = new Intent();
                    intent.putExtra("demand", data.get(position));
                    intent.setClass(getActivity(), DemandDetailActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private class MyHandler extends Handler {
        WeakReference<DemandListFragment> weakReference;

        public MyHandler(DemandListFragment fragment) {
            weakReference = new WeakReference<DemandListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the fragment has been garbage-collected.
            DemandListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0: {
                        initOriginPageData(curpage,true,classNowId);
                        break;
                    }
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        demandAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData(curpage,true,classNowId);
                        break;
                    case 3:
                        initOriginPageData(curpage,false,classNowId);
                        break;
                    case 4:
                        int tmpCurPage;
                        // With whole pages, the tapped item's page is clickedId divided by 5,
                        // rounded up: clickedId 7 gives page 2, and clickedId 10 also gives page
                        // 2. With a partial last page, curpage is reloaded instead; the load does
                        // not clear, so with is_back set by refresh the result replaces that page.
                        if (data.size()%Integer.parseInt(PAGE_SIZE)==0){
                            if (clickedId%Integer.parseInt(PAGE_SIZE)==0) {
                                tmpCurPage = clickedId/Integer.parseInt(PAGE_SIZE);
                            }else{
                                tmpCurPage = clickedId/Integer.parseInt(PAGE_SIZE)+1;
                            }
                        }else{
                            tmpCurPage = curpage;
                        }

                        Log.e(TAG,"当前点击item的所在page区间"+tmpCurPage);
                        initOriginPageData(tmpCurPage,false,classNowId);
                        break;
                    case 5:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        // The no-data layout is also registered as the list's empty view.
                        listView.setEmptyView(ll_no_data);
                        break;
                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error view sends message 0, which reloads curpage with the
                        // list cleared.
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

}
