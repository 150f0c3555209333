/*
 * Shows the user's favorited devices in a paged grid with pull-to-refresh, a tappable "load more"
 * footer cell, and a delete button on each item. Control runs through MyHandler messages.
 * What-codes 0 and 2 fetch the first page and replace the list, and 3 fetches page curpage and
 * appends to it. Code 1 shows the grid and redraws it, while NO_DATA and NETWORK_ERROR switch to
 * the empty panel. The Retrofit callback in initOriginPageData fills the shared favDevices list,
 * which the adapter reads directly, and sets hasMore, which picks the footer text. Views are found
 * in onCreateView and wired in onViewCreated before the first message is sent.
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
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.lorlazo.keyanzhushou.api.GetFav;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Device;
import com.lorlazo.keyanzhushou.bean.Devices;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.DeviceDetailActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.GvFootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class FavDeviceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GvFootUpdate.LoadMore {

    private SwipeRefreshLayout swipeRefreshLayout;
    private GridView lv_fav;
    private GvFootUpdate mFootUpdate;
    private LinearLayout ll_no_data;
    private TextView tv_no_data;
    private Context mContext;

    /**
     * Backing list shared by reference with DeviceAdapter. It is filled by the fetch callback and
     * shrunk by delFav, so every change must be followed by notifyDataSetChanged on the adapter.
     */
    private List<Device> favDevices = new ArrayList<>();

    private DeviceAdapter deviceAdapter;

    /**
     * One-based page number. It is incremented before a next-page fetch and decremented again when
     * that fetch fails, so a retry asks for the same page.
     */
    private int curpage = 1;

    /**
     * Footer state read by DeviceAdapter.getView. The fetch callback sets it to HAS_MORE or
     * NO_MORE.
     */
    private int hasMore = 1;
    /**
     * MyHandler holds this fragment only through a weak reference, and its pending messages are
     * cleared in onDestroyView.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * These values serve both as hasMore states and as handler what-codes, and in the handler 2
     * reloads page one while 3 fetches page curpage.
     */
    private static final int HAS_MORE = 1;
    private static final int NO_MORE = 2;
    private static final int LOAD_ERROR = 3;
    private static final int NO_DATA = 101;
    private static final int NETWORK_ERROR = 401;
    private DynamicBox box;
    private int pos;

    /**
     * The system recreates fragments through this no-argument constructor, so in that case pos
     * stays 0.
     */
    public FavDeviceFragment() {
    }

    @SuppressLint("ValidFragment")
    public FavDeviceFragment(int pos) {
        // Kept only in this field and not put in the arguments Bundle.
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_device_list, container, false);

        // Cached here because the fetch callbacks and the footer widget use mContext outside the
        // view-creation calls.
        mContext = getActivity();

        lv_fav = (GridView) view.findViewById(R.id.list_fragment_trade);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the adapter must be set before GvFootUpdate.init receives lv_fav, and
        // all three must run before the first fetch below.
        initListView();
        initRefresh();
        initLoadMore();

        // What-code 0 starts the first-page fetch with refresh=true, so favDevices is cleared
        // before any results are added.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending fetch messages and delayed load-more or refresh runnables so they cannot
        // touch views that no longer exist.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void loadMore() {
        // After a one-second delay the page counter advances and what-code 3 fetches that page
        // without clearing the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                curpage++;
                handler.sendEmptyMessage(LOAD_ERROR);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // What-code 2 makes the handler reset curpage to 1 and reload the first page with
                // refresh=true.
                handler.sendEmptyMessage(NO_MORE);
            }
        }, 1000);
    }


    private void initListView() {
        deviceAdapter = new DeviceAdapter(getActivity(), favDevices, true);
        lv_fav.setAdapter(deviceAdapter);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The distance is given in pixels. The user must drag this far before onRefresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));

        lv_fav.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first grid cell is visible, so a
                // downward drag in the middle of the list scrolls the grid instead of refreshing.
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initLoadMore() {
        mFootUpdate = new GvFootUpdate(mContext);
        // The footer widget receives this fragment as its LoadMore listener, so its trigger ends
        // up in loadMore above.
        mFootUpdate.init(lv_fav, LayoutInflater.from(getActivity()), this);
    }

    /**
     * 获取收藏接口
     */

    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {


        GetFav getFav = ServiceGenerator.createService(GetFav.class, "https://api-host.example/api");

        // The stored "key" preference is sent with the request, falling back to a default when it
        // is unset. page and cPage go to the API as strings, and the handler passes "10" and the
        // page number.
        getFav.GetFavDeviceList(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(), page, cPage, new Callback<Devices>() {
            @Override
            public void success(Devices devices, Response response) {
                // Clearing happens only on a refresh, inside the success callback, so a failed
                // refresh leaves the old items on screen.
                if (is_refresh) favDevices.clear();
                // Only a non-empty result changes the list or the footer state. An empty page
                // during paging just stops the refresh spinner.
                if (devices.getDatas().getDevices() != null && devices.getDatas().getDevices().size() > 0) {
                    favDevices.addAll(devices.getDatas().getDevices());
                    // When the server reports no more pages, the footer is dismissed and hasMore
                    // becomes NO_MORE, so the adapter's last cell reads "no more" and loses its
                    // click listener.
                    if (!devices.getHasmore()) {

                        if (devices.getDatas().getDevices() == null) {
                            mFootUpdate.showFail();
                            hasMore = HAS_MORE;
                        } else {
                            mFootUpdate.dismiss();
                            hasMore = NO_MORE;
                        }
                    } else {
                        // More pages exist, so hasMore stays HAS_MORE and the footer cell offers
                        // "tap to load more".
                        mFootUpdate.showFail();
                        hasMore = HAS_MORE;
                    }

                    // What-code 1 shows the grid, hides the empty panel and redraws the adapter
                    // with the new items.
                    handler.sendEmptyMessage(HAS_MORE);
                } else {
                    // An empty first page shows the empty panel. An empty page during paging shows
                    // nothing.
                    if (is_refresh) handler.sendEmptyMessage(NO_DATA);
                }

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure while paging (curpage above 1) rolls the counter back and shows the
                // footer error. A first-page failure shows the full network-error panel only when
                // nothing is loaded yet.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // Existing items stay visible, and only the toast reports the failure.
                    if (favDevices.size() <= 0) handler.sendEmptyMessage(NETWORK_ERROR);

                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });
    }


    /**
     * Adapter over the fragment's favDevices list. It adds one trailing footer cell and sizes
     * every cell as a square that fills one grid column.
     */
    public class DeviceAdapter extends BaseAdapter {
        private Context mContext = null;

        public List<Device> data;

        private boolean isFav;


        public DeviceAdapter(Context ctx, List<Device> data, boolean isFav) {
            this.mContext = ctx;
            this.data = data;
            this.isFav = isFav;
        }

        @Override
        public int getCount() {
            // A footer cell follows the items. With 3 devices the count is 4: positions 0 to 2 are
            // devices and position 3 is the footer. An empty list gives 0, so no footer appears.
            return data.size() > 0 ? data.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            // Cells read data directly by position, so nothing is returned here.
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

            // Item and footer cells share one layout and one ViewHolder, so a recycled view can
            // switch roles. Each branch below therefore resets the visibility of the parts it
            // uses.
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

            // Every position except the last is a device. With 4 cells, positions 0 to 2 take this
            // branch.
            if (position < getCount() - 1) {
                holder.pb_load_more.setVisibility(View.GONE);
                holder.rl_load_more.setVisibility(View.GONE);
                holder.rl_text.setVisibility(View.VISIBLE);
                holder.iv_device_img.setVisibility(View.VISIBLE);

                final Device msg = data.get(position);
                // isFav is true for this fragment's adapter, so the unfavorite button is shown and
                // bound to the device in this cell.
                if (isFav) {
                    holder.iv_del_fav.setVisibility(View.VISIBLE);
                    holder.iv_del_fav.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delFav(msg.getInstrumentId(), msg);
                        }
                    });
                }

                holder.rl_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The device's instrument id is passed to DeviceDetailActivity under the
                        // "device_id" extra.
                        intent.putExtra("device_id", data.get(position).getInstrumentId());
                        intent.setClass(mContext, DeviceDetailActivity.class);
                        // startActivityForResult here is the enclosing fragment's method, called
                        // with request code 2.
                        startActivityForResult(intent, 2);
                    }
                });
                holder.iv_device_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("device_id", data.get(position).getInstrumentId());
                        intent.setClass(mContext, DeviceDetailActivity.class);
                        startActivityForResult(intent, 2);
                    }
                });


                holder.tv_device_name.setText(msg.getInstrumentTitle());
                // The image is resized to 180dp converted to pixels and rounded: at density 2.0
                // that is 360.5, truncated to 360. Failed loads show the launcher icon.
                Picasso.with(mContext)
                        .load(msg.getInstrumentImg())
                        .error(R.mipmap.ic_launcher)
                        .resize((int) (180 * mContext.getResources().getDisplayMetrics().density + 0.5f),
                                (int) (180 * mContext.getResources().getDisplayMetrics().density + 0.5f))
                        .into(holder.iv_device_img);


            } else {
                holder.rl_load_more.setVisibility(View.VISIBLE);
                holder.rl_text.setVisibility(View.GONE);
                holder.iv_device_img.setVisibility(View.GONE);
                // The footer's text and click behavior come from hasMore at the time the cell is
                // bound, so a change to hasMore appears only after the next notifyDataSetChanged.
                if (hasMore == HAS_MORE) {
                    holder.tv_load_more.setText("点击加载更多");
                    holder.rl_load_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap shows the spinner, then after one second curpage advances and
                            // what-code 3 fetches that page, the same path as loadMore.
                            holder.pb_load_more.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    curpage++;
                                    handler.sendEmptyMessage(LOAD_ERROR);
                                }
                            }, 1000);
                        }
                    });

                } else if (hasMore == NO_MORE) {
                    // The listener is removed so that a recycled footer cell stops triggering
                    // loads.
                    holder.tv_load_more.setText("没有更多了");
                    holder.pb_load_more.setVisibility(View.GONE);
                    holder.rl_load_more.setOnClickListener(null);
                } else if (hasMore == LOAD_ERROR) {
                    // In this state the text changes, but the click listener is left as it was.
                    holder.tv_load_more.setText("加载失败点击重试");
                    holder.pb_load_more.setVisibility(View.GONE);
                }
            }
            // The width is the grid width minus spacing and padding, divided by the column count.
            // For example, a 1080 px grid with 3 columns, 10 px spacing and 20 px padding on each
            // side gives (1080 - 20 - 40) / 3 = 340.
            GridView gridview = (GridView) parent;
            // 边距
            int hSpace = gridview.getHorizontalSpacing();
            // 列数
            int column = gridview.getNumColumns();
            // 宽度
            int width = (gridview.getWidth() - (column - 1) * hSpace
                    - gridview.getPaddingLeft() - gridview.getPaddingRight()) / column;
            // The same square params go to both the image and the footer, so footer cells match
            // the item size. FrameLayout params fit only if these views sit in a FrameLayout in
            // item_device.
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, width);
            holder.iv_device_img.setLayoutParams(p);
            holder.rl_load_more.setLayoutParams(p);
            return convertView;
        }


        public class ViewHolder {
            TextView tv_device_name;

            ImageView iv_device_img, iv_del_fav;

            ProgressBar pb_load_more;
            TextView tv_load_more;
            RelativeLayout rl_load_more;
            LinearLayout rl_text;
        }

        /**
         * The server call cancels the favorite with type "device". Only on success is the same
         * Device object removed from the shared list and the grid redrawn. On failure the list is
         * left as it was.
         */
        private void delFav(String fav_id, final Device item) {
            ResourceApi resourceApi = ServiceGenerator.createService(ResourceApi.class, "https://api-host.example/api");
            resourceApi.cancelFav(fav_id, "device", (String) SharedPreferencesUtils.getParam(mContext, "key", "key"), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement jsonElement, Response response) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    data.remove(item);
                    notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }

    /**
     * Every UI update and fetch start passes through here on the main thread. Network callbacks
     * and delayed runnables send what-codes instead of touching views directly.
     */
    private class MyHandler extends Handler {
        final WeakReference<FavDeviceFragment> weakReference;

        public MyHandler(FavDeviceFragment fragment) {
            weakReference = new WeakReference<FavDeviceFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are handled only while the fragment is still reachable through the weak
            // reference.
            FavDeviceFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Initial load, also sent by a tap on the network-error panel: the first page,
                    // replacing the list.
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    // Refresh: the page counter goes back to 1 before the list is replaced with
                    // the first page.
                    case 2:
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    // After a successful fetch: the grid is shown and the adapter is redrawn,
                    // which also re-reads hasMore for the footer.
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        deviceAdapter.notifyDataSetChanged();
                        break;

                    // The empty panel is shown while the grid stays visible, and the adapter is
                    // redrawn with the now-empty list.
                    case NO_DATA:
                        tv_no_data.setText("这里空空的～");
                        deviceAdapter.notifyDataSetChanged();
                        ll_no_data.setVisibility(View.VISIBLE);
                        break;
                    // The grid is hidden and the panel becomes a retry button that sends what-code
                    // 0.
                    case NETWORK_ERROR:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        // The panel is registered as the grid's empty view so the grid shows it
                        // whenever it has no cells.
                        lv_fav.setEmptyView(ll_no_data);
                        break;

                    // Next page: fetches page curpage without clearing, so the results are
                    // appended after the current items.
                    case 3:
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                }
            }
        }
    }
}
