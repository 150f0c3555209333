/*
 * Shows a paged grid of devices fetched from a remote resource API, filtered by a keyword and a
 * category id shared across instances, with pull-to-refresh, a trailing load-more cell and a panel
 * for empty or failed results. Each load is started by a Handler message: 2 resets to page 1 and
 * reloads, 3 appends the page held in curpage, and 0 reloads page 1 without resetting curpage. The
 * Retrofit callback fills the list that the adapter also reads, sets hasMore and posts 1, NO_DATA
 * or NETWORK_ERROR to update the views. The views, adapter and footer must exist before a load
 * message is handled, so onCreateView and onActivityCreated have to run first.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Device;
import com.lorlazo.keyanzhushou.bean.Devices;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.DeviceDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.FeedbackActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.GvFootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Android recreates fragments through the empty constructor, so pos and keyWords set by the other
 * constructors exist only on instances built directly.
 */
@SuppressLint("ValidFragment")
public class DeviceListFragment extends CommonDetailFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, GvFootUpdate.LoadMore {
    private HashMap<String, String> classId;
    private Context mContext;
    private int pos;
    /**
     * 刷新控件
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    private GridView gv_device;
    /**
     * The same list instance is handed to DeviceAdapter, and the callback clears or appends to it
     * in place, so it must never be reassigned.
     */
    private List<Device> data = new ArrayList<Device>();
    private DeviceAdapter deviceAdapter;
    /**
     * An empty string means no keyword filter; the value is sent with each request and also picks
     * the text of the no-data panel.
     */
    private String keyWords = "";
    private String type = "";

    /**
     * Static, so every instance of this fragment shares one category filter; it stays null until
     * setClassNowId is first called and is sent as the cid argument.
     */
    public static String classNowId;


    /**
     * One-based page index sent as cPage by message 3; it is incremented before a load-more and
     * decremented when that load fails.
     */
    private int curpage = 1;

    private ACache aCache;
    private String uid;
    /**
     * Holds the negation of Shopnc.isHaveKey; the no-data panel opens feedback when this is true
     * and calls Shopnc.isLogin otherwise.
     */
    private boolean isLogin = false;
    private GvFootUpdate mFootUpdate;

    private ArrayAdapter<String> arrayAdapter;

    private LinearLayout ll_no_data;
    private TextView tv_no_data;

    public DeviceListFragment() {
    }

    @SuppressLint("ValidFragment")
    public DeviceListFragment(int pos) {
        this.pos = pos;

    }

    @SuppressLint("ValidFragment")
    public DeviceListFragment(String keyWords) {
        this.keyWords = keyWords;

    }

    public String getClassNowId() {
        return classNowId;
    }

    /**
     * A classId of "0" clears the filter to an empty string, any other value is stored as given,
     * and a null argument throws; the list then reloads from page 1.
     */
    public void setClassNowId(String classId) {
        if (classId.equals("0")) {
            classNowId = "";
        } else {
            classNowId = classId;
        }
        handler.sendEmptyMessage(2);
    }

    public void refresh() {
        handler.sendEmptyMessage(2);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_device_list, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        gv_device = (GridView) view.findViewById(R.id.list_fragment_trade);

        //空数据显示
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        tv_no_data.setText("未找到您想要的东东?点击反馈");

        return view;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * messages are handled on that thread in the order sent.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * handler内部类
     */
    private class MyHandler extends Handler {
        WeakReference<DeviceListFragment> weakReference;

        public MyHandler(DeviceListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // handleMessage does nothing once the referenced fragment has been collected.
            DeviceListFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // Retry path from the network error panel: page 1 is reloaded with
                        // clearing, but curpage keeps its value.
                        initOriginPageData("14", "1", true, classNowId);
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        deviceAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        // A keyword search gets the feedback prompt, while plain browsing with no
                        // keyword gets the empty-list text.
                        if (!"".equals(keyWords)) {
                            tv_no_data.setText("未找到您想要的东东?点击反馈");
                        } else {
                            tv_no_data.setText("这里空空的～");
                        }
                        gv_device.setEmptyView(ll_no_data);
                        break;
                    case 2:
                        // Resetting curpage here keeps later load-more requests counting from page
                        // 2 after a refresh.
                        curpage = 1;
                        initOriginPageData("14", "1", true, classNowId);
                        break;
                    case 3:
                        // is_refresh is false, so the callback appends this page to the existing
                        // list instead of replacing it.
                        initOriginPageData("14", String.valueOf(curpage), false, classNowId);
                        break;


                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Replaces the feedback listener set in onActivityCreated; the retry
                        // listener then stays on the panel for later NO_DATA states as well.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeviceListFragment.this.handler.sendEmptyMessage(0);
                            }
                        });
                        gv_device.setEmptyView(ll_no_data);
                        break;
                    case 5:
                        arrayAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to "0" when no uid is stored.
        uid = (String) SharedPreferencesUtils.getParam(getActivity(), "uid", "0");
        aCache = ACache.get(getActivity());

        mContext = getActivity();

        // Message 2 is only queued here and handled after this method returns, by which time the
        // adapter and the footer its callback uses already exist.
        initRefresh();
        initListView();
        initLoadMore();
        handler.sendEmptyMessage(2);

        isLogin = !Shopnc.isHaveKey(mContext);


        ll_no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // After the login screen returns, isLogin is recomputed from the stored key; any other
        // request code, such as 2 from the detail screen, reloads the list.
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            if (Shopnc.isHaveKey(mContext)) {
                isLogin = false;
            } else {
                isLogin = true;
            }
        } else {
            onRefresh();

        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe stays visible until the callback calls
        // setRefreshing(false) after this delayed reload.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }


    @Override
    public void onClick(View v) {

    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        gv_device
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // 滚动到顶部时，允许下拉刷新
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
        // Called by GvFootUpdate; after one second the next page number is requested by
        // incrementing curpage and sending message 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private void initLoadMore() {
        mFootUpdate = new GvFootUpdate(mContext);
        mFootUpdate.init(gv_device, LayoutInflater.from(getActivity()), this);
    }

    /**
     * 设备列表
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh, final String cid) {
        ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://api-service.example/api");

        // The "14" passed as page by every caller and the cPage string are forwarded unchanged
        // together with uid, keyWords and cid.
        resourceApi.getDevicesByCate(uid, keyWords, page, cPage, cid, new Callback<Devices>() {
            @Override
            public void success(Devices devices, Response response) {
                // Clearing before adding makes a page 1 result replace the whole list rather than
                // extend it.
                if (is_refresh) {
                    data.clear();
                }

                // An empty or null device list on a refresh shows the no-data panel; on a
                // load-more it leaves the list, the footer and hasMore unchanged.
                if (devices.getDatas().getDevices() != null && devices.getDatas().getDevices().size() > 0) {

                    data.addAll(devices.getDatas().getDevices());
                    // With hasmore false the footer is dismissed and hasMore becomes NO_MORE, so
                    // the last cell reads no more; with it true hasMore stays HAS_MORE and the
                    // last cell stays clickable.
                    if (!devices.getHasmore()) {
                        if (devices.getDatas().getDevices() == null) {
                            mFootUpdate.showFail();
                            hasMore = HAS_MORE;
                        } else {
                            mFootUpdate.dismiss();
                            hasMore = NO_MORE;

                        }
                    } else {
                        mFootUpdate.showFail();
                        hasMore = HAS_MORE;
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }

                }
                // Every success branch ends by stopping the pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // For a failed load-more, curpage is rolled back so a retry asks for the same page
                // again: a failure on page 3 leaves curpage at 2, and the next click raises it
                // back to 3.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    // 更改FootView 样式为加载失败
                    swipeRefreshLayout.setRefreshing(false);

                    curpage--;
                    hasMore = LOAD_ERROR;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed first page shows the error panel only when nothing is listed yet;
                    // otherwise the items already loaded stay on screen and only the toast
                    // appears.
                    if (data.size() <= 0) {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Read by getView for the last cell: HAS_MORE offers a click to load, NO_MORE shows the end
     * text, and LOAD_ERROR shows retry text.
     */
    private int hasMore = HAS_MORE;

    /**
     * NO_DATA and NETWORK_ERROR share the Handler's what codes with the literals 0 to 5, so their
     * values must stay distinct from those.
     */
    private static final int NO_DATA = 101;
    private static final int HAS_MORE = 1;
    private static final int NO_MORE = 2;
    private static final int LOAD_ERROR = 3;
    private static final int NETWORK_ERROR = 401;

    private void initListView() {
        // isFav is false here, so the delete icon listener is never attached in this list.
        deviceAdapter = new DeviceAdapter(getActivity(), data, false);
        gv_device.setAdapter(deviceAdapter);

    }


    public class DeviceAdapter extends BaseAdapter {

        private Context mContext = null;
        public List<Device> data;
        private boolean isFav;


        public DeviceAdapter(Context context, List<Device> data, boolean isFav) {
            mContext = context;
            this.data = data;
            this.isFav = isFav;

        }

        @Override
        public int getCount() {
            // Adds one cell for the load-more footer when any device is present: 14 devices give
            // 15 cells, with position 14 as the footer; an empty list gives 0 cells, so the
            // GridView's empty view can show.
            return data.size() > 0 ? data.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Recycled cells keep their ViewHolder in the view tag, so findViewById runs only for
            // newly inflated cells.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_device, parent, false);
                holder = new ViewHolder();

                holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);

                holder.iv_device_img = (ImageView) convertView.findViewById(R.id.iv_device_img);
                holder.iv_del_fav = (ImageView) convertView.findViewById(R.id.iv_del_fav);

                holder.pb_load_more = (ProgressBar) convertView.findViewById(R.id.pb_load_more);
                holder.tv_load_more = (TextView) convertView.findViewById(R.id.tv_load_more);
                holder.rl_load_more = (RelativeLayout) convertView.findViewById(R.id.rl_load_more);

                holder.rl_text = (LinearLayout) convertView.findViewById(R.id.rl_text);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // 最后一项为加载更多
            if (position < getCount() - 1) {
                // A recycled view may previously have been the footer, so the load-more parts are
                // hidden and the device parts shown again explicitly.
                holder.pb_load_more.setVisibility(View.GONE);
                holder.rl_load_more.setVisibility(View.GONE);

                holder.rl_text.setVisibility(View.VISIBLE);

                holder.iv_device_img.setVisibility(View.VISIBLE);

                final Device msg = data.get(position);

                if (isFav) {
                    holder.iv_del_fav.setVisibility(View.VISIBLE);
                    holder.iv_del_fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delFav(msg.getInstrumentId(), position);
                        }
                    });
                }

                holder.rl_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The device is read from data at click time by position, not from the
                        // value captured when the cell was bound.
                        intent.putExtra("device_id", data.get(position).getInstrumentId());
                        intent.setClass(mContext, DeviceDetailActivity.class);

                        // Request code 2 is not REQUEST_LOGIN, so returning from the detail screen
                        // makes onActivityResult reload the list.
                        DeviceListFragment.this.startActivityForResult(intent, 2);
                    }
                });

                holder.iv_device_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("device_id", data.get(position).getInstrumentId());
                        intent.setClass(mContext, DeviceDetailActivity.class);
                        DeviceListFragment.this.startActivityForResult(intent, 2);

                    }
                });

                holder.tv_device_name.setText(msg.getInstrumentTitle());


                // The target size is 180 dp converted to pixels and rounded: at density 2.0, 180 *
                // 2.0 + 0.5 = 360.5, which casts to 360 px; the launcher icon is shown if loading
                // fails.
                Picasso.with(mContext)
                        .load(msg.getInstrumentImg())
                        .error(R.mipmap.ic_launcher)
                        .resize((int) (180 * mContext.getResources().getDisplayMetrics().density + 0.5f), (int) (180 * mContext.getResources().getDisplayMetrics().density + 0.5f))
                        .into(holder.iv_device_img);

            } else {
                holder.rl_load_more.setVisibility(View.VISIBLE);
                holder.rl_text.setVisibility(View.GONE);

                holder.iv_device_img.setVisibility(View.GONE);
                if (hasMore == HAS_MORE) {
                    holder.tv_load_more.setText("点击加载更多");
                    holder.rl_load_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.pb_load_more.setVisibility(View.VISIBLE);
                            // Uses the same one-second delayed path as loadMore, with the progress
                            // bar shown until the cell is rebound.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    curpage++;
                                    DeviceListFragment.this.handler.sendEmptyMessage(3);
                                }
                            }, 1000);
                        }

                    });

                } else if (hasMore == NO_MORE) {
                    holder.tv_load_more.setText("没有更多了");
                    holder.pb_load_more.setVisibility(View.GONE);
                    // Clearing the listener stops a recycled footer from still triggering loads
                    // once the end is reached.
                    holder.rl_load_more.setOnClickListener(null);
                } else if (hasMore == LOAD_ERROR) {
                    holder.tv_load_more.setText("加载失败点击重试");
                    holder.pb_load_more.setVisibility(View.GONE);
                }

            }

            GridView grid = (GridView) parent;
            final int horizontalSpacing = grid.getHorizontalSpacing();
            final int numColumns = grid.getNumColumns();

            // Square cells: a 1080 px grid with 2 columns, 20 px spacing and 16 px padding on each
            // side leaves 1080 - 20 - 32 = 1028 px, so each column is 514 px wide.
            final int availableSpace = grid.getWidth() - (numColumns - 1) * horizontalSpacing - grid.getPaddingLeft() - grid.getPaddingRight();

            final int columnWidth = availableSpace / numColumns;


            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(columnWidth, columnWidth);
            holder.iv_device_img.setLayoutParams(flp);
            holder.rl_load_more.setLayoutParams(flp);

            return convertView;
        }

        /**
         * The stored "key" preference falls back to the literal "key" when it is absent; on
         * success the item at pos is removed from the list the fragment also fills, shifting every
         * later position down by one.
         */
        private void delFav(String fav_id, final int pos) {
            ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://api-service.example/api");
            String key = (String) SharedPreferencesUtils.getParam(mContext, "key", "key");
            resourceApi.cancelFav(fav_id, "device", key, new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    data.remove(pos);
                    DeviceAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                }


            });
        }


        /**
         * Caches the child views of one item_device cell; device cells and the footer cell use the
         * same holder, each showing only its own parts.
         */
        public class ViewHolder {
            TextView tv_device_name;
            ImageView iv_del_fav;
            ImageView iv_device_img;


            ProgressBar pb_load_more;
            TextView tv_load_more;
            RelativeLayout rl_load_more;
            LinearLayout rl_text;
        }

    }

}
