/*
 * Shows a paged list of gifts fetched through the ScoreCenter Retrofit service, lets the user tick
 * gifts, keeps a running point total checked against the member's coin count, and opens
 * GoodExchangeActivity with the ticked gift ids. Control runs through MyHandler message codes:
 * onViewCreated posts 0 (first page) and 4 (coin fetch), a pull-to-refresh posts 2 after one
 * second, and the list footer's loadMore posts 3 after incrementing curpage. The network callbacks
 * post 1, NO_DATA or 401 to switch between the list, the empty panel and the error panel. The
 * fragment and its inner adapter share gifts, isCheckMap, selectedGift and curCoin, so clearing or
 * changing these in one place changes what the other sees.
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
import com.lorlazo.keyanzhushou.bean.Gift;
import com.lorlazo.keyanzhushou.bean.GiftData;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfo;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfoData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.GoodExchangeActivity;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.ScoreCenterActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;
import com.lorlazo.keyanzhushou.widgets.FootUpdate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("ValidFragment")
public class ScoreGiftFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,FootUpdate.LoadMore {

    private static final String TAG = "ScoreGiftFragment";
    private ListView lv_score;
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_order_cart;
    private TextView food_list_take_order_button;
    private ScoreGiftAdapter scoreGiftAdapter;
    /**
     * Same list instance is handed to the adapter, so addAll or clear here followed by
     * notifyDataSetChanged is how the rows change.
     */
    private List<Gift> gifts = new ArrayList<>();
    /**
     * Rebuilt from scratch on every tap of the exchange button.
     */
    private ArrayList<String> gift_ids=new ArrayList();
    private FootUpdate mFootUpdate;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;
    /**
     * One-based page number; loadMore raises it before requesting, and a failed later page lowers
     * it again.
     */
    private int curpage=1;
    private static final int NO_DATA=101;
    /**
     * Keyed by the numeric gift id, not row position, so a recycled row restores the tick of the
     * gift it now shows.
     */
    Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    /**
     * Gift id to Gift for ticked gifts; its presence decides whether a gift's points are already
     * in the adapter's total.
     */
    Map<Integer,Gift> selectedGift = new HashMap<Integer,Gift>();
    private MyHandler handler=new MyHandler(this);
    /**
     * Filled asynchronously by getMyScoreInfo and stays 0 until that response arrives, so before
     * then any ticked gift with a nonzero cost counts as unaffordable.
     */
    private int curCoin;
    /**
     * Snapshot of the adapter's position-keyed map, taken on each exchange tap.
     */
    private HashMap<Integer, Boolean> isSelected;
    private int pos;

    /**
     * No-argument form, which the framework uses when it recreates the fragment; pos then stays 0.
     */
    public ScoreGiftFragment() {
    }

    @SuppressLint("ValidFragment")
    public ScoreGiftFragment(int pos) {
        this.pos = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views here; listeners and loading start in onViewCreated once every view is
        // bound.
        View view=inflater.inflate(R.layout.fragment_score_tab,container,false);
        lv_score= (ListView) view.findViewById(R.id.lv_score);
        // The host activity; initListView casts it to ScoreCenterActivity, so hosting this
        // fragment in another activity throws ClassCastException.
        mContext=getActivity();
        LinearLayout ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
        tv_order_cart=(TextView)view.findViewById(R.id.tv_order_cart);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        food_list_take_order_button = (TextView) view.findViewById(R.id.food_list_take_order_button);
        ll_no_data= (LinearLayout) view.findViewById(R.id.ll_no_data);
        tv_no_data= (TextView) view.findViewById(R.id.tv_no_data);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListView must run first because it builds the adapter that the load callbacks
        // dereference; the two messages below are handled only after this method returns, so
        // loading always starts after setup.
        initListView();
        initRefresh();
        initLoadMore();
        initLoading();
        food_list_take_order_button.setOnClickListener(this);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(4);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued messages and delayed runnables so a pending refresh or loadMore does not
        // run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setDistanceToTriggerSync(200);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4CAF9D"));
        lv_score.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // drag mid-list scrolls instead of reloading.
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
        // Waits one second, then message 2 resets curpage and reloads page 1 as a refresh.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.food_list_take_order_button:
                // Walks every row position and keeps the ids of rows mapped to true; for three
                // gifts and a map of {0:false, 2:true}, only gift 2's id is sent, and position 1
                // with no entry is skipped by the null check.
                isSelected = scoreGiftAdapter.getIsSelected();
                Log.e(TAG,isSelected.toString());
                if (gift_ids.size()>0){
                    gift_ids.clear();
                }
                for (int i = 0; i <gifts.size() ; i++) {
                    if (isSelected.get(i)!=null){
                        if (isSelected.get(i)) {
                            Gift gift = gifts.get(i);
                            gift_ids.add(gift.getPgoodsId());
                        }
                    }

                }
                if (gift_ids.size()==0){
                    ToastUtils.showToast(getActivity(),"您并没有选择",Toast.LENGTH_SHORT);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), GoodExchangeActivity.class);
                    // The id list goes out as a Serializable extra under "gift_id".
                    intent.putExtra("gift_id", gift_ids);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void loadMore() {
        // The page number is bumped inside the delayed runnable, so it advances only when the
        // request is actually sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                curpage++;
                handler.sendEmptyMessage(3);
            }
        }, 1000);
    }

    private void initListView() {
        lv_score.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Tapping a row only ever ticks its checkbox, which fires the adapter's change
                // listener; it never unticks.
                Log.e(TAG,"选中"+gifts.get(pos).getPgoodsId());
                CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb_gift_select);
                checkBox.setChecked(true);
            }
        });
        // The adapter gets the shared gifts list, the summary text view, the exchange button and
        // the host activity's coin count.
        scoreGiftAdapter=new ScoreGiftAdapter(getActivity(),gifts,tv_order_cart,food_list_take_order_button,((ScoreCenterActivity)mContext).getCurCoin());
        lv_score.setAdapter(scoreGiftAdapter);
    }

    private void initLoadMore() {
        mFootUpdate = new FootUpdate(mContext);
        // Attaches the footer to the list with this fragment as its LoadMore callback.
        mFootUpdate.init(lv_score,LayoutInflater.from(getActivity()),this);
    }

    /**
     * Sends the key read from SharedPreferences and copies memberExppoints into curCoin; on
     * failure curCoin keeps its old value. The adapter reads curCoin only when a box is toggled,
     * so a late response affects later toggles only.
     */
    private void getMyScoreInfo() {
        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://service.example/api");
        scoreCenter.getScoreMemberInfo(SharedPreferencesUtils.getParam(mContext,"key","key").toString(), new retrofit.Callback<ScoreMemberInfoData>() {
            @Override
            public void success(ScoreMemberInfoData scoreMemberInfoData, Response response) {
                if (scoreMemberInfoData.getDatas()!=null){
                    ScoreMemberInfo scoreMemberInfo = scoreMemberInfoData.getDatas().getScoreMemberInfo();
                    curCoin=scoreMemberInfo.getMemberExppoints();
                    Log.e(TAG,String.valueOf(curCoin));
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void initLoading(){
    }
    /**
     * The third argument is passed as the page number; with is_refresh true, every selection map,
     * the adapter's total and the summary text are reset before the new page is added, so no total
     * carries over from the old list.
     */
    private void initOriginPageData(String page,String cPage,final boolean is_refresh){

        ScoreCenter scoreCenter = ServiceGenerator.createService(ScoreCenter.class, "https://service.example/api");

        scoreCenter.getGifts(SharedPreferencesUtils.getParam(getActivity(),"key","test").toString(), page, cPage, new retrofit.Callback<GiftData>() {
            @Override
            public void success(GiftData giftData, Response response) {
                if (is_refresh){
                    gifts.clear();
                    isCheckMap.clear();
                    selectedGift.clear();
                    scoreGiftAdapter.isSelected.clear();
                    scoreGiftAdapter.score = 0;
                    tv_order_cart.setText("请选择要兑换的项目");
                    food_list_take_order_button.setEnabled(true);
                }
                // Only a non-empty page is appended; an empty refresh shows the empty panel, while
                // an empty later page only stops the spinner.
                if (giftData.getDatas().getGifts()!=null && giftData.getDatas().getGifts().size()>0){
                    gifts.addAll(giftData.getDatas().getGifts());
                    // Footer state follows the hasmore flag: false dismisses it, true calls
                    // showFail.
                    if (!giftData.getHasmore()){
                        if (giftData.getDatas().getGifts()==null){
                            mFootUpdate.showFail();
                        }else {
                            mFootUpdate.dismiss();
                        }
                    }else {
                        mFootUpdate.showFail();
                    }
                    handler.sendEmptyMessage(1);
                }else if (is_refresh){
                    handler.sendEmptyMessage(NO_DATA);
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed later page rolls curpage back so the next loadMore asks for the same
                // page; for example, a failure on page 3 returns it to 2 and the next attempt
                // requests 3 again.
                if (ScoreGiftFragment.this.curpage>1){
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                    swipeRefreshLayout.setRefreshing(false);
                    ScoreGiftFragment.this.curpage--;
                    mFootUpdate.showError();
                }else  {
                    swipeRefreshLayout.setRefreshing(false);
                    // On a first-page failure the error panel replaces the list only when nothing
                    // is loaded yet; otherwise the current rows stay visible and only the toast
                    // appears.
                    if (gifts.size()<=0) {
                        handler.sendEmptyMessage(401);

                    }
                    ToastUtils.showToast(mContext, "网络请求超时", Toast.LENGTH_SHORT);
                }
            }
        });

    }
    /**
     * Binds each gift to a row and keeps the point total of ticked gifts in score, comparing it
     * with the fragment's curCoin on every toggle to set the summary text and enable or disable
     * the exchange button.
     */
    public class ScoreGiftAdapter extends BaseAdapter{


        private Context mContext = null;
        private TextView score_order;
        private TextView tv_btn;
        public static final String  BUNDLE_KEY_DISPLAY_TYPE ="BUNDLE_KEY_DISPLAY_TYPE";
        public List<Gift> data;
        /**
         * Keyed by row position and read by the fragment's exchange tap, unlike isCheckMap, which
         * is keyed by gift id.
         */
        public HashMap<Integer, Boolean> isSelected;
        /**
         * Running sum of getPgoodsPoints over the gifts in selectedGift; reset to 0 by a refresh.
         */
        private int score;
        private int havePoint;

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }

        public ScoreGiftAdapter(Context ctx,List<Gift> data,TextView tv_order,TextView tv_btn,int havePoint) {
            mContext = ctx;
            this.data = data;
            this.score_order=tv_order;
            this.tv_btn=tv_btn;
            this.havePoint=havePoint;
            isSelected = new HashMap<Integer, Boolean>();
            initData();
        }

        /**
         * At construction the shared list is still empty, so nothing is seeded, and later rows get
         * an entry only when toggled, which is why the exchange tap checks for null.
         */
        private void initData() {
            // 初始化数据
            for (int i = 0; i < data.size(); i++) {
                getIsSelected().put(i, false);
            }

        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates once per recycled view and caches the child lookups in a ViewHolder stored
            // as the view's tag.
            if (view==null){
                view=LayoutInflater.from(mContext).inflate(R.layout.item_gift,viewGroup,false);
                holder=new ViewHolder();
                holder.iv_gift_img= (ImageView) view.findViewById(R.id.iv_gift_img);
                holder.tv_gift_name= (TextView) view.findViewById(R.id.tv_gift_name);
                holder.tv_gift_price= (TextView) view.findViewById(R.id.tv_gift_price);
                holder.tv_gift_score= (TextView) view.findViewById(R.id.tv_gift_score);
                holder.tv_gift_tag= (TextView) view.findViewById(R.id.tv_gift_tag);
                holder.cb_gift_select= (CheckBox) view.findViewById(R.id.cb_gift_select);
                view.setTag(holder);
            }else{
                holder= (ViewHolder) view.getTag();
            }
            final Gift gift = data.get(i);
            holder.tv_gift_name.setText(gift.getPgoodsName());
            holder.tv_gift_score.setText("需"+gift.getPgoodsPoints()+"金币");
            holder.tv_gift_tag.setText(gift.getPgoodsTag());
            holder.tv_gift_price.setText("¥"+gift.getPgoodsPrice());
            // The checkbox carries its gift id as a tag, so the listener reads the id from the
            // button itself; the id must parse as an integer or Integer.parseInt throws
            // NumberFormatException.
            holder.cb_gift_select.setTag(data.get(i).getPgoodsId().toString());

            // Recycled checkboxes keep the previous row's state, so every bind sets it explicitly
            // from isCheckMap.
            if (ScoreGiftFragment.this.isCheckMap != null && ScoreGiftFragment.this.isCheckMap.containsKey(Integer.parseInt(data.get(i).getPgoodsId()))) {
                holder.cb_gift_select.setChecked(ScoreGiftFragment.this.isCheckMap.get(Integer.parseInt(data.get(i).getPgoodsId())));
            } else {
                holder.cb_gift_select.setChecked(false);
            }

            // A new listener is set on each bind so it captures this row's gift and position.
            holder.cb_gift_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int giftId =  Integer.parseInt(buttonView.getTag().toString());

                    if (buttonView.isChecked()){
                        ScoreGiftFragment.this.isCheckMap.put(giftId,isChecked);
                        Log.e(TAG,"选中"+giftId);
                        // The selectedGift guard adds a gift's points only once; ticking gifts
                        // costing 30 and 50 gives 80, which with curCoin 60 shows the shortage
                        // text and disables the button.
                        if (ScoreGiftFragment.this.selectedGift.get(giftId) == null) {
                            ScoreGiftFragment.this.selectedGift.put(giftId,gift);
                            score =score+Integer.parseInt(ScoreGiftFragment.this.selectedGift.get(giftId).getPgoodsPoints());
                            isSelected.put(i, buttonView.isChecked());
                        }
                        if (score>curCoin){
                            score_order.setText("金币数不足，无法兑换");
                            food_list_take_order_button.setEnabled(false);
                        }else {
                            food_list_take_order_button.setEnabled(true);
                            score_order.setText("总共需要"+String.valueOf(score)+"金币");
                        }

                    }else {
                        ScoreGiftFragment.this.isCheckMap.remove(giftId);
                        Log.e(TAG,"取消选中"+giftId);
                        // Points are subtracted only for a gift that was counted; unticking the 50
                        // above brings the total to 30, re-enables the button and shows the
                        // 30-coin total.
                        if (ScoreGiftFragment.this.selectedGift.get(giftId) != null) {
                            score =score-Integer.parseInt(ScoreGiftFragment.this.selectedGift.get(giftId).getPgoodsPoints());
                            ScoreGiftFragment.this.selectedGift.remove(giftId);
                            isSelected.put(i, buttonView.isChecked());
                        }
                        if (score>curCoin){
                            score_order.setText("金币数不足，无法兑换");
                            food_list_take_order_button.setEnabled(false);
                        }else {
                            food_list_take_order_button.setEnabled(true);
                            score_order.setText("总共需要"+String.valueOf(score)+"金币");
                        }
                    }

                }
            });

            // A fresh intent per bind, used only by the image tap below.
            final  Intent intent= new Intent();
            // The preview tap is set only when the image URL is non-null; Picasso shows the error
            // drawable when loading fails.
            if (gift.getPgoodsImage()!=null){
                holder.iv_gift_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent.setClass(mContext, ImagePreviewActivity.class);
                        intent.putExtra("pic_url",gift.getPgoodsImage());
                        mContext.startActivity(intent);
                    }
                });

            }
            Picasso.with(mContext).load(gift.getPgoodsImage()).error(R.drawable.icon_img_normal).into(holder.iv_gift_img);
            return view;
        }

        class ViewHolder{
            ImageView iv_gift_img;
            TextView tv_gift_name;
            TextView tv_gift_tag;
            TextView tv_gift_score;
            TextView tv_gift_price;
            CheckBox cb_gift_select;
        }
    }
    /**
     * Dispatches the message codes that drive loading and panel switching, and checks the weakly
     * held fragment before acting on any message.
     */
    private class MyHandler extends Handler {

        WeakReference<ScoreGiftFragment> weakReference;

        public MyHandler(ScoreGiftFragment fragment) {
            weakReference =new WeakReference<ScoreGiftFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScoreGiftFragment fragment = weakReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        // First load asks for page 1 as a refresh without touching curpage.
                        initOriginPageData("10", "1", true);

                        break;
                    case 1:
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        lv_score.setVisibility(View.VISIBLE);
                        scoreGiftAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Pull-to-refresh resets paging before reloading page 1.
                        curpage = 1;
                        initOriginPageData("10", "1", true);
                        break;
                    case 3:
                        initOriginPageData("10", String.valueOf(curpage), false);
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
                        // The error panel becomes tappable and retries by posting message 0.
                        ll_no_data.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handler.sendEmptyMessage(0);
                            }
                        });
                        // The list also uses the panel as its empty view, so it shows whenever the
                        // adapter has no rows.
                        lv_score.setEmptyView(ll_no_data);
                        break;
                    case 4:
                        // Coin count is fetched separately from the gift pages and only updates
                        // curCoin.
                        getMyScoreInfo();
                        break;
                }
            }
        }
    }
}
