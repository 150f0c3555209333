/*
 * Lists the user's favourited services with pull-to-refresh and paging, and opens
 * ServiceDetailActivity for a tapped entry when the network is available. initOriginPageData is
 * called only from MyHandler. Message 0 loads page 1, message 2 resets curpage and reloads page 1,
 * and message 3 fetches page curpage. Messages 1, NO_DATA and 401 switch between the list, the
 * empty panel and the error panel. The success callback writes into favServices, the list the
 * adapter displays, then posts back to the handler. onViewCreated wires the list, the refresh
 * gesture and the footer before sending message 0, since each of them uses views found in
 * onCreateView.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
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
import com.lorlazo.keyanzhushou.adapter.FavServiceAdapter;
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.bean.Services;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ServiceDetailActivity;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Both onRefresh and FootUpdate's loadMore only schedule a handler message one second later, so
 * fetching always happens through MyHandler.
 */
@SuppressLint("ValidFragment")
public class FavServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore {

    private int pos;
    private Context mContext;
    /**
     * Shared with FavServiceAdapter as the same object; it is cleared only when a reply to message
     * 0 or 2 succeeds, and appended to on load-more.
     */
    private List<Service> favServices = new ArrayList<>();
    private FavServiceAdapter favServiceAdapter;

    private static final int NO_DATA=101;
    /**
     * 1-based number of the last page requested; it is rolled back by one when a load-more fails.
     */
    private int curpage=1;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 加载更多
     */
    private FootUpdate mFootUpdate;
    private ListView lv_fav;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    public FavServiceFragment() {
    }

    /**
     * The system recreates fragments with the empty constructor, so a pos passed here does not
     * survive a restore; the annotation silences the lint check for this constructor.
     */
    @SuppressLint("ValidFragment")
    public FavServiceFragment(int pos) {
        this.pos=pos;
    }


    private final FavServiceFragment.MyHandler handler=new FavServiceFragment.MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fab_tab, container, false);
        mContext=getActivity();
        lv_fav= (ListView) view.findViewById(R.id.lv_fav);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initListView();
        initRefresh();
        initLoadMore();
        // Message 0 fetches page 1 with clearing, so this first load replaces any rows.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears delayed refresh and load-more runnables and pending messages so they cannot touch
        // views after these are destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadMore() {
        // A second after the footer asks for more, curpage goes from 1 to 2 for the first extra
        // page and message 3 requests it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);

            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }


    private void initListView(){
        favServiceAdapter=new FavServiceAdapter(getActivity(),favServices);
        lv_fav.setAdapter(favServiceAdapter);
        lv_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                // Opening details is refused with a toast when NetUtils reports no network, so a
                // tap while offline does nothing else.
                if(NetUtils.isNetworkAvalible(mContext)) {
                Intent intent = new Intent();
                // The whole Service is passed as a Serializable extra.
                intent.putExtra("service", favServices.get(position));
                intent.setClass(getActivity(), ServiceDetailActivity.class);
                startActivityForResult(intent, 2);
                } else {
                    ToastUtils.showToast(mContext, "当前网络不可用", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void initRefresh(){
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);//设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
                // The refresh gesture is allowed only with the first row at the top; elsewhere a
                // downward drag scrolls the list.
                if (firstVisibleItem == 0){
                    swipeRefreshLayout.setEnabled(true);
                }else{
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initLoadMore(){
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_fav,LayoutInflater.from(getActivity()),this);
    }

    /**
     * Callers always pass "10" and the page number as strings; with is_refresh the old rows are
     * cleared only once a reply succeeds, so a failed refresh keeps them.
     */
    private void initOriginPageData(String page,String cPage,boolean is_refresh){

        GetFav getFav= ServiceGenerator.createService(GetFav.class,"https://server.example/api");
        // The preference "key" is sent with each request, falling back to "test" if it was never
        // stored.
        getFav.GetFavServiceList(
                SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(),
                page,
                cPage,
                new Callback<Services>(){
                    @Override
                    public void success(Services services, Response response){
                        if(is_refresh){
                            favServices.clear();
                        }
                        // A null or empty page changes nothing on load-more; on a refresh the list
                        // has just been cleared, so NO_DATA shows the empty panel and redraws the
                        // adapter.
                        if(services.getDatas().getServices() != null && services.getDatas().getServices().size()>0) {
                            favServices.addAll(services.getDatas().getServices());
                            if(!services.getHasmore()){
                                if(services.getDatas().getServices()==null){
                                    mFootUpdate.showFail();
                                }else{
                                    mFootUpdate.dismiss();
                                }
                            }else{
                                mFootUpdate.showFail();
                            }
                            handler.sendEmptyMessage(1);
                        }else{
                            if(is_refresh) {
                                handler.sendEmptyMessage(NO_DATA);
                            }
                        }

                        // Stops the spinner after any reply, including an empty one.
                        swipeRefreshLayout.setRefreshing(false);


                    }
                    @Override
                    public void failure(RetrofitError error) {
                        // Only a load-more can fail with curpage above 1, because a refresh resets
                        // it first; dropping 4 to 3, for example, lets the next loadMore retry
                        // page 4, and the footer shows its error state.
                        if(curpage>1){
                            ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                            swipeRefreshLayout.setRefreshing(false);
                            curpage--;

                            mFootUpdate.showError();
                        }else{
                            swipeRefreshLayout.setRefreshing(false);
                            // On a failed first page the error panel replaces the list only if
                            // there are no rows to keep showing.
                            if(favServices.size()<=0){
                                handler.sendEmptyMessage(401);
                            }
                            ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                        }
                    }
                }
        );

    }

    /**
     * Holds the fragment weakly and ignores messages once it has been collected; the view fields
     * it touches belong to the enclosing fragment.
     */
    private class MyHandler extends Handler {
        final WeakReference<FavServiceFragment> weakReference;
        public MyHandler(FavServiceFragment fragment){
            weakReference=new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final FavServiceFragment fragment=weakReference.get();
            if(fragment!=null){
                switch (msg.what) {
                    case NO_DATA:
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("这里空空的～");
                        favServiceAdapter.notifyDataSetChanged();
                        break;
                    case 401:
                        // The error state hides the swipe layout; tapping the panel sends message
                        // 0 to load page 1 again, and a later message 1 shows the layout again.
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        lv_fav.setEmptyView(ll_no_data);
                        break;
                    case 0:
                        initOriginPageData("10","1",true);
                        break;

                    case 2:
                        curpage=1;
                        initOriginPageData("10","1",true);
                        break;
                    case 3:
                        initOriginPageData("10",String.valueOf(curpage),false);
                        break;

                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        favServiceAdapter.notifyDataSetChanged();
                        break;

                }

            }
        }
    }
}
