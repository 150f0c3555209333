/*
 * Score centre screen: two swipeable tabs, gifts and vouchers, sit below a title bar, and a header
 * shows the member's points, gift order count and voucher count. initPager fills the tab list
 * before initView builds the pager adapter from it. Member info is fetched through MyHandler once
 * at start-up and again each time the title's right button reveals the header. The fetched points
 * are also kept in curCoin, and tapping one of the three counters opens its detail screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.api.ScoreCenter;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfo;
import com.lorlazo.keyanzhushou.bean.ScoreMemberInfoData;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.fragment.ScoreGiftFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ScoreVoucherFragment;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScoreCenterActivity extends BaseFragmentActivity implements View.OnClickListener{
    private static final String TAG="ScoreCenterActivity";

    private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
    /**
     * Tab titles paired with their fragments; the list must be filled before initView passes it to
     * ViewPagerFragmentAdapter.
     */
    private List<TabPagerItem> mTabPagerItems = new ArrayList<TabPagerItem>();
    private List<Fragment> fag_fav;

    private TabPageIndicator tab_fav;
    private ViewPager vp_fav;

    private LinearLayout ll_my_coin, ll_my_voucher, ll_my_gifts;

    private TextView tv_my_coin, tv_my_voucher, tv_my_gifts;

    private Context mContex;

    /**
     * Latest points value from getMyScoreInfo, read through getCurCoin; it stays 0 until the first
     * successful fetch.
     */
    private int curCoin;


    /**
     * Tracks the header toggled by the right title button: false means the next tap shows the
     * header and refreshes the data, true means the next tap hides it.
     */
    private boolean clicked=false;

    private LinearLayout ll_score_head;

    private TitleBuilder titleBuilder;

    /**
     * Message code that makes MyHandler call getMyScoreInfo.
     */
    private static final int GET_MEMBER_INFO=101;

    private final MyHandler handler=new MyHandler(this);

    public int getCurCoin(){
        return curCoin;
    }

    public void setCurCoin(int curCoin){
        this.curCoin=curCoin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_center);

        mContex=this;
        initPager();

        initView();

    }

    private void initPager(){
        // The numbers passed to the fragments, 0 and 1, follow the tab order.
        mTabPagerItems.add(new TabPagerItem("礼品", new ScoreGiftFragment(0)));

        mTabPagerItems.add(new TabPagerItem("代金券", new ScoreVoucherFragment(1)));
    }


    private void initView() {
        ll_my_coin=(LinearLayout) findViewById(R.id.ll_my_coin);
        ll_my_coin.setOnClickListener(this);
        ll_my_gifts=(LinearLayout) findViewById(R.id.ll_my_gifts);
        ll_my_gifts.setOnClickListener(this);
        ll_my_voucher=(LinearLayout) findViewById(R.id.ll_my_voucher);
        ll_my_voucher.setOnClickListener(this);

        tv_my_coin=(TextView) findViewById(R.id.tv_my_coin);
        tv_my_gifts=(TextView) findViewById(R.id.tv_my_gifts);
        tv_my_voucher=(TextView) findViewById(R.id.tv_my_voucher);

        vp_fav = (ViewPager) findViewById(R.id.vp_fav);
        tab_fav = (TabPageIndicator) findViewById(R.id.tab_fav);

        mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(),
                mTabPagerItems);
        vp_fav.setAdapter(mViewPagerFragmentAdapter);
        // The indicator takes its tabs from the pager, so it is attached only after the adapter is
        // set.
        tab_fav.setViewPager(vp_fav);

        ll_score_head=(LinearLayout) findViewById(R.id.ll_score_head);


        titleBuilder = new TitleBuilder(this)
                .setTitleText(getResources().getString(R.string.score_center))
                .setRightImage(R.drawable.icon_circle_cate)
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!clicked){
                            ll_score_head.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessage(GET_MEMBER_INFO);
                            clicked=true;
                        }else{
                            ll_score_head.setVisibility(View.GONE);
                            clicked=false;
                        }
                    }
                })
                .setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScoreCenterActivity.this.finish();
                    }
                });

        // First fetch at start-up, made whether or not the header is showing.
        handler.sendEmptyMessage(GET_MEMBER_INFO);
    }

    /**
     * Reads "key" through SharedPreferencesUtils.getParam and passes it to getScoreMemberInfo.
     * When datas is null, or the call fails, the counters and curCoin keep their previous values.
     */
    private void getMyScoreInfo(){
        ScoreCenter scoreCenter= ServiceGenerator.createService(ScoreCenter.class, "https://app-server.example/api");
        scoreCenter.getScoreMemberInfo(SharedPreferencesUtils.getParam(this,"key","key").toString(),new retrofit.Callback<ScoreMemberInfoData>() {
            @Override
            public void success(ScoreMemberInfoData scoreMemberInfoData, Response response) {
                if (scoreMemberInfoData.getDatas()!=null){
                    ScoreMemberInfo scoreMemberInfo=scoreMemberInfoData.getDatas().getScoreMemberInfo();

                    // memberExppoints feeds both the coin counter and curCoin, so after a
                    // successful fetch the two show the same number.
                    tv_my_coin.setText(String.valueOf(scoreMemberInfo.getMemberExppoints()));
                    tv_my_gifts.setText(String.valueOf(scoreMemberInfo.getPointordercount()));
                    tv_my_voucher.setText(String.valueOf(scoreMemberInfo.getVouchercount()));

                    setCurCoin(scoreMemberInfo.getMemberExppoints());
                    Log.e(TAG, String.valueOf(curCoin));
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Holds the activity only weakly; a message that arrives after the reference is cleared is
     * ignored.
     */
    private class MyHandler extends Handler{
        WeakReference<ScoreCenterActivity> weakReference;

        public MyHandler(ScoreCenterActivity activity){
            weakReference=new WeakReference<ScoreCenterActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ScoreCenterActivity scoreCenterActivity=weakReference.get();
            if (scoreCenterActivity != null) {
                switch (msg.what) {
                    case GET_MEMBER_INFO:
                        getMyScoreInfo();
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes 2, 3 and 4 identify the points log, voucher list and gift order screens in
        // any result they return.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.ll_my_coin:
                intent.setClass(mContex, PointsLogActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_my_voucher:
                intent.setClass(mContex, MyVoucherActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_my_gifts:
                intent.setClass(mContex, ScoreOrderActivity.class);
                startActivityForResult(intent,4);
                break;
        }
    }
}
