/*
 * Shows a paged list of vouchers from the shop API and lets the user tick vouchers, keeping a
 * running total of the points they cost against the member's current points. Loading, refreshing,
 * paging, view switching and exchange requests all go through integer message codes on one
 * Handler, which the lifecycle methods, list callbacks and network callbacks feed. The fragment
 * and its inner adapter share the vouchers list, the id-keyed maps isCheckMap and selectedVoucher,
 * curCoin and the order button. The adapter's position-keyed isSelected map is what the order
 * button reads to build the exchange requests. A refresh resets every piece of this shared
 * selection state.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfo;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfoData;
import com.lorlazo.keyanzhushou.bean.Voucher;
import com.lorlazo.keyanzhushou.bean.VoucherData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.TransferDetailActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lint's ValidFragment check is suppressed because the class also declares a constructor with an
 * argument.
 */
@SuppressLint("ValidFragment")
public class ScoreVoucherFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, FootUpdate.LoadMore,
        View.OnClickListener {

    /**
     * Handler code sent only when a refresh returns no vouchers; it swaps the list for the empty
     * view.
     */
    private final static int NO_DATA = 101;
    private static final String TAG = "ScoreVoucherFragment";

    private Context mContext;

    // 下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This same list instance is passed to the adapter, so appending here and then notifying the
     * adapter is enough to show new rows.
     */
    private List<Voucher> vouchers = new ArrayList<>();
    /**
     * Page number of the last page asked for: loadMore increments it, message 2 resets it to 1,
     * and a failed later page rolls it back.
     */
    private int curpage = 1;
    /**
     * Rebuilt from scratch on each tap of the order button, then read by message 4.
     */
    private ArrayList<Integer> voucher_ids = new ArrayList<>();
    /**
     * Taken from the adapter at click time; keys are list positions, not voucher ids.
     */
    private HashMap<Integer, Boolean> isSelected;

    private ListView lv_score;

    private FootUpdate mFootUpdate;
    private ScoreVoucherAdapter scoreVoucherAdapter;
    private int pos;

    private TextView tv_order_cart,food_list_take_order_button,tv_no_data;
    /**
     * Member points from getMyScoreInfo. It stays 0 until that response arrives, and the adapter
     * compares the running score against it.
     */
    private int curCoin;
    private LinearLayout ll_no_data;

    public ScoreVoucherFragment() {
    }

    @SuppressLint("ValidFragment")
    public ScoreVoucherFragment(int pos) {
        this.pos = pos;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score_tab, container, false);
        lv_score = (ListView) v.findViewById(R.id.lv_score);
        mContext = getActivity();

        LinearLayout ll_content = (LinearLayout) v.findViewById(R.id.ll_content);

        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        tv_order_cart = (TextView) v.findViewById(R.id.tv_order_cart);
        food_list_take_order_button = (TextView) v.findViewById(R.id.food_list_take_order_button);
        // The order button is the only view this fragment's onClick handles.
        food_list_take_order_button.setOnClickListener(this);
        ll_no_data = (LinearLayout) v.findViewById(R.id.ll_no_data);
        tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initListView must run before initLoadMore, because the footer is attached to lv_score
        // after its adapter is set.
        super.onViewCreated(view, savedInstanceState);

        initListView();
        initRefresh();
        initLoadMore();
        initLoading();

        // Code 0 loads page 1 as a refresh and code 5 fetches the member's points; the two
        // requests run independently.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(5);//获取积分
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued and delayed work, including the delayed loadMore runnable, so none of it
        // touches views after they are gone.
        handler.removeCallbacksAndMessages(null);
    }


    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        lv_score.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            // Pull-to-refresh is enabled only while the first row is visible, so dragging down in
            // mid-list scrolls the list instead of refreshing.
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
    public void onRefresh() {
        // After 100 ms, code 2 resets curpage to 1 and reloads page 1 with is_refresh true.
        swipeRefreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 100);
    }


    @Override
    public void loadMore() {

        // After one second, curpage is incremented before code 3 sends it. For example, after the
        // first page curpage goes from 1 to 2 and page "2" is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.food_list_take_order_button:
                // Collects the voucher ids at every position the adapter marked true. For example,
                // ticked rows 0 and 2 give the ids of vouchers.get(0) and vouchers.get(2).
                isSelected = scoreVoucherAdapter.getIsSelected();
                if (voucher_ids.size() > 0){
                    voucher_ids.clear();
                }
                for (int i = 0; i < vouchers.size(); i++) {
                    // Positions that were never toggled have no entry, and unboxing a missing
                    // value would throw, hence the null check.
                    if (isSelected.get(i)!=null && isSelected.get(i)) {
                        Voucher voucher = vouchers.get(i);
                        Log.e(TAG, "要兑换的:" + voucher.getVoucherTId());
                        // The id string is parsed here, so a non-numeric id throws
                        // NumberFormatException.
                        voucher_ids.add(Integer.valueOf(voucher.getVoucherTId()));
                    }
                }
                // With nothing ticked, a toast is shown and no request is sent.
                if (voucher_ids.size() == 0) {
                    ToastUtils.showToast(getActivity(), "您没有选择", Toast.LENGTH_SHORT);
                    return;
                }
                handler.sendEmptyMessage(4);
                break;
            default:
                break;
        }

    }


    /**
     * Sends one exchange request for a single voucher id and reports the server's integer result
     * as a toast.
     */
    private void exchangeVoucher(int voucher_id) {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://shop.example/api");
        // The session key is read from shared preferences, with a fallback when it is absent.
        scoreCenter.exchangeVoucher(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(),
                voucher_id, new Callback<Integer>() {
            @Override
            public void success(Integer result, Response response) {
                Log.e(TAG, result + response.getUrl());
                // Result 1 means the exchange succeeded, 2 means the store's limit of five usable
                // vouchers is reached, and any other value is shown as a failure.
                if (result == 1){

                    ToastUtils.showToast(getActivity(),"兑换成功",Toast.LENGTH_SHORT);
                }else if (result == 2){
                    ToastUtils.showToast(getActivity(),"您在本店铺的可用代金券已有5张，不能兑换了",Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.showToast(getActivity(),"兑换失败",Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    private void initListView() {
        // The adapter gets the shared vouchers list and the cart label, which it rewrites with the
        // running total.
        scoreVoucherAdapter = new ScoreVoucherAdapter(getActivity(), vouchers,tv_order_cart);
        lv_score.setAdapter(scoreVoucherAdapter);
        lv_score.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TransferDetailActivity.class);
                // A row tap opens the transfer detail screen with request code 2; it does not
                // toggle the row's checkbox.
                startActivityForResult(intent,2);
            }
        });
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        mFootUpdate.init(lv_score, LayoutInflater.from(getActivity()), this);

    }

    private void initLoading() {
    }


    /**
     * Fetches the member's info and copies its experience points into curCoin, but only when the
     * response carries a data object.
     */
    private void getMyScoreInfo() {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://shop.example/api");
        scoreCenter.getScoreMemberInfo(SharedPreferencesUtils.getParam(mContext, "key", "key").toString(),
                new Callback<ScoreMemberInfoData>() {
                    @Override
                    public void success(ScoreMemberInfoData scoreMemberInfoData, Response response) {
                       if (scoreMemberInfoData.getDatas() != null){
                           ScoreMemberInfo scoreMemberInfo = scoreMemberInfoData.getDatas().getScoreMemberInfo();
                           curCoin = scoreMemberInfo.getMemberExppoints();
                           Log.e(TAG,String.valueOf(curCoin));
                       }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }


    /**
     * In the calls here the first argument is always "10" and the second carries the page number.
     * is_refresh decides whether existing rows and selections are cleared before the new page is
     * applied.
     */
    private void initOriginPageData(String page, String cPage, final boolean is_refresh) {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://shop.example/api");
        scoreCenter.getVouchers(SharedPreferencesUtils.getParam(getActivity(), "key", "test").toString(),
                page, cPage, new Callback<VoucherData>() {
            @Override
            public void success(VoucherData voucherData, Response response) {

                // Clears the rows, both id maps, the position map, the running score, the label
                // and the button state together. Without this, old ticks and totals would apply to
                // the newly loaded rows.
                if (is_refresh) {
                    vouchers.clear();
                    isCheckMap.clear();
                    selectedVoucher.clear();
                    scoreVoucherAdapter.isSelected.clear();
                    scoreVoucherAdapter.score = 0;
                    tv_order_cart.setText("请选择要兑换的项目");
                    food_list_take_order_button.setEnabled(true);
                }
                // Only a non-empty page is appended and shown.
                if (voucherData.getDatas().getVouchers() != null && voucherData.getDatas().getVouchers().size() > 0) {

                    vouchers.addAll(voucherData.getDatas().getVouchers());
                    // The footer follows the server's hasmore flag: it is dismissed when no
                    // further pages exist and shows its showFail state otherwise.
                    if (!voucherData.getHasmore()) {
                        if (voucherData.getDatas().getVouchers() == null) {
                            mFootUpdate.showFail();
                        } else {
                            mFootUpdate.dismiss();
                        }
                    } else {
                        mFootUpdate.showFail();
                    }

                    handler.sendEmptyMessage(1);
                } else {
                    // An empty first page switches to the empty view; an empty later page leaves
                    // the current list as it is.
                    if (is_refresh) {
                        handler.sendEmptyMessage(NO_DATA);
                    }

                }
                // Stops the refresh spinner whether or not rows were added.
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page rolls curpage back so the next loadMore asks for the same
                // page again. For example, 3 fails, curpage becomes 2, and the next loadMore
                // requests 3 again.
                if (curpage > 1) {
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    curpage--;
                    mFootUpdate.showError();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // The network-error view replaces the list only when the first page fails and
                    // no rows exist yet.
                    if (vouchers.size() <= 0){
                        handler.sendEmptyMessage(401);
                    }


                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);

                }
            }
        });
    }


    /**
     * Binds each voucher row and keeps the selection state in step with its checkbox. Ticks are
     * tracked by voucher id in isCheckMap and selectedVoucher and by position in isSelected, and
     * the running score is updated to enable or disable the order button.
     */
    public class ScoreVoucherAdapter extends BaseAdapter {
        public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
        private Context mContext = null;

        public List<Voucher> data;
        /**
         * Position-keyed tick state that the fragment's onClick reads to pick the vouchers to
         * exchange.
         */
        public HashMap<Integer, Boolean> isSelected;

        private TextView score_order;
        /**
         * Sum of the point costs of all ticked vouchers; a refresh resets it to 0.
         */
        private int score;


        public ScoreVoucherAdapter(Context context, List<Voucher> vouchers,TextView score_order) {
            this.mContext = context;
            this.data = vouchers;
            this.score_order = score_order;
            isSelected = new HashMap<>();
            initData();
        }


        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Runs in the constructor. Here the adapter is built before any page loads, so the map
         * starts empty and gains entries only as checkboxes change.
         */
        private void initData() {
            for (int i = 0; i < vouchers.size(); i++) {
                getIsSelected().put(i, false);
            }

        }

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            View v;
            final ViewHolder holder;

            // A new row view and holder are inflated only when there is no recycled view;
            // otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_voucher,viewGroup, false);
                holder = new ViewHolder();
                holder.cb_voucher_buy = (CheckBox) v.findViewById(R.id.cb_voucher_buy);
                holder.iv_voucher_img = (ImageView) v.findViewById(R.id.iv_voucher_img);
                holder.tv_voucher_score = (TextView) v.findViewById(R.id.tv_voucher_score);
                holder.tv_voucher_price = (TextView) v.findViewById(R.id.tv_voucher_price);
                holder.tv_voucher_store = (TextView) v.findViewById(R.id.tv_voucher_store);
                holder.tv_voucher_desc = (TextView) v.findViewById(R.id.tv_voucher_desc);
                holder.tv_voucher_date = (TextView) v.findViewById(R.id.tv_voucher_date);
                v.setTag(holder);

            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            final Voucher voucher = data.get(i);

            holder.tv_voucher_price.setText(voucher.getVoucherTPrice());
            holder.tv_voucher_score.setText("需" + voucher.getVoucherTPoints() + "金币");
            holder.tv_voucher_desc.setText("购物满" + voucher.getVoucherTLimit() + "元可用");
            // The end date is a timestamp that DateUtils turns into readable text.
            holder.tv_voucher_date.setText("有效期至" + ":" + DateUtils.TimeStamp2Date(voucher.getVoucherTEndDate()));
            holder.tv_voucher_store.setText(voucher.getVoucherTStorename());

            // The checkbox carries the voucher id of the row it is bound to now, so the listener
            // reads the right id after rows are recycled.
            holder.cb_voucher_buy.setTag(data.get(i).getVoucherTId().toString());

            // The checked state is restored from isCheckMap by voucher id, so ticks survive
            // scrolling even though the checkbox views are reused.
            if (isCheckMap != null && isCheckMap.containsKey(Integer.parseInt(data.get(i).getVoucherTId()))) {
                holder.cb_voucher_buy.setChecked(isCheckMap.get(Integer.parseInt(data.get(i).getVoucherTId())));
            } else {
                holder.cb_voucher_buy.setChecked(false);
            }
            final Intent intent = new Intent();
            // Tapping the image opens the preview screen, passing the image address under
            // "pic_url".
            if (voucher.getVoucherTCustomimg() != null) {
                holder.iv_voucher_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(mContext, ImagePreviewActivity.class);
                        intent.putExtra("pic_url", voucher.getVoucherTCustomimg());
                        mContext.startActivity(intent);
                    }
                });
            }


            // Picasso loads the voucher image into the row and shows a default drawable if loading
            // fails.
            Picasso.with(mContext).load(voucher.getVoucherTCustomimg()).error(R.drawable.icon_img_normal).into(holder.iv_voucher_img);


            // Ticking adds the voucher's points once, guarded by selectedVoucher, and unticking
            // subtracts them, so rebinding an already ticked row does not count it twice. For
            // example, ticking vouchers costing 30 and 50 gives score 80; with curCoin 60 the
            // label reports insufficient points and the button is disabled, and unticking the 50
            // brings the score to 30 and enables the button again.
            holder.cb_voucher_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int voucherId = Integer.parseInt(buttonView.getTag().toString());
                    if (buttonView.isChecked()) {
                        isCheckMap.put(voucherId, isChecked);
                        Log.e(TAG, "选中" + voucherId);
                        if (selectedVoucher.get(voucherId) == null) {
                            selectedVoucher.put(voucherId, voucher);
                            score = score + Integer.parseInt(selectedVoucher.get(voucherId).getVoucherTPoints());
                            isSelected.put(i, buttonView.isChecked());
                        }

                        // The button is enabled only while the total does not exceed the member's
                        // points.
                        if (score > curCoin){
                            score_order.setText("金币数不足，无法兑换");
                            food_list_take_order_button.setEnabled(false);
                        }else {
                            food_list_take_order_button.setEnabled(true);
                            score_order.setText("总共需要" + String.valueOf(score) + "金币");
                        }
                    } else {
                        isCheckMap.remove(voucherId);
                        Log.e(TAG, "取消选中" + voucherId);
                        if (selectedVoucher.get(voucherId) != null) {
                            score = score - Integer.parseInt(selectedVoucher.get(voucherId).getVoucherTPoints());
                            selectedVoucher.remove(voucherId);
                            isSelected.put(i, buttonView.isChecked());
                        }

                        if (score > curCoin){
                            score_order.setText("金币数不足，无法兑换");
                            food_list_take_order_button.setEnabled(false);
                        }else {
                            food_list_take_order_button.setEnabled(true);
                            score_order.setText("总共需要" + String.valueOf(score) + "金币");
                        }
                    }

                }
            });


            return v;
        }

        /**
         * Caches the row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView tv_voucher_price;
            TextView tv_voucher_score;
            TextView tv_voucher_desc;
            TextView tv_voucher_store;
            TextView tv_voucher_date;
            ImageView iv_voucher_img;
            CheckBox cb_voucher_buy;
        }

    }


    /**
     * Keyed by voucher id: the tick state used to restore checkboxes, and the vouchers whose
     * points are counted in the adapter's score. Both are cleared on refresh.
     */
    Map<Integer, Boolean> isCheckMap = new HashMap<>();
    Map<Integer, Voucher> selectedVoucher = new HashMap<>();


    /**
     * Every load, view switch and exchange is started by sending a code to this handler.
     */
    private MyHandler handler = new MyHandler(this);

    private class MyHandler extends Handler {

        /**
         * handleMessage does nothing once the fragment has been collected.
         */
        WeakReference<ScoreVoucherFragment> weakReference;

        public MyHandler(ScoreVoucherFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScoreVoucherFragment fragment = weakReference.get();
            if (fragment != null) {
                // The codes are: 0 first load, 2 refresh with page reset, 3 next page, 5 member
                // points, 1 show the list, NO_DATA empty view, 401 network error, and 4 exchange
                // of the selected ids.
                switch (msg.what) {
                    case 0:
                        initOriginPageData("10", "1", true);
                        break;
                    case 2:
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        initOriginPageData("10", String.valueOf(curpage), false);
                        break;
                    case 5:
                        getMyScoreInfo();
                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        lv_score.setVisibility(View.VISIBLE);
                        scoreVoucherAdapter.notifyDataSetChanged();
                        break;
                    case NO_DATA:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        lv_score.setVisibility(View.GONE);
                        tv_no_data.setText("这里空空的～");
                        ll_no_data.setVisibility(View.VISIBLE);
                        break;
                    case 401:
                        swipeRefreshLayout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText("网络错误,点击屏幕重试");
                        // Tapping the error view sends code 0, which reloads page 1 as a refresh.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        lv_score.setEmptyView(ll_no_data);
                        break;
                    case 4:

                        // Sends a separate request for each selected id, so ticking three vouchers
                        // produces three requests and three result toasts.
                        for (int i = 0;i < voucher_ids.size();i++){
                            exchangeVoucher(voucher_ids.get(i));
                            Log.e(TAG,String.valueOf(voucher_ids.get(i)));
                        }


                        break;
                }
            }

        }

    }

}
