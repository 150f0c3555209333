package com.lorlazo.keyanzhushou.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TabHost;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.GetAdv;
import com.lorlazo.keyanzhushou.bean.AdvDatas;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.fragment.AllCircleFragment;
import com.lorlazo.keyanzhushou.ui.fragment.HomeTrendsFragment;
import com.lorlazo.keyanzhushou.ui.fragment.NoticeListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveAnswersFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveRepliesFragment;
import com.lorlazo.keyanzhushou.ui.fragment.SettingFragment;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen: the tabs under one title bar, and a menu (the title bar's left icon) with the
 * screens no tab opens.
 */
public class MainTabActivity extends BaseFragmentActivity {

    private static final String[] TAB_TITLES = {"首页", "设置"};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeTrendsFragment.class, SettingFragment.class};
    private static final String[] MENU = {"登录", "圈子", "问达人", "问专家", "通知公告", "我收到的回答", "我收到的评论", "我的主页"};

    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(TAB_TITLES[i]).setIndicator(TAB_TITLES[i]), TAB_FRAGMENTS[i], null);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                showTitle(tabId);
            }
        });
        showTitle(tabHost.getCurrentTabTag());
        getSplashAds();
    }

    /**
     * Each tab gets its title; its fragment adds its own right icon when its view is made.
     */
    private void showTitle(String tabId) {
        new TitleBuilder(this).setTitleText(tabId).setRightImage(0).setRightOnClickListener(null)
                .setLeftImage(R.drawable.icon_main_menu).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    private void showMenu() {
        new AlertDialog.Builder(this).setItems(MENU, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (MENU[which]) {
                    case "登录":
                        Shopnc.isLogin(MainTabActivity.this);
                        break;
                    case "圈子":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, AllCircleFragment.class, "所有圈子"));
                        break;
                    case "问达人":
                    case "问专家":
                        startActivity(new Intent(MainTabActivity.this, QaActivity.class).putExtra("QaCircleId", "0")
                                .putExtra("QaType", MENU[which].equals("问达人") ? "5" : "6"));
                        break;
                    case "通知公告":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, NoticeListFragment.class, MENU[which]));
                        break;
                    case "我收到的回答":
                    case "我收到的评论":
                    case "我的主页":
                        if (Shopnc.isHaveKey(MainTabActivity.this)) {
                            Shopnc.isLogin(MainTabActivity.this);
                        } else if (MENU[which].equals("我的主页")) {
                            startActivity(new Intent(MainTabActivity.this, UserInfoActivity.class)
                                    .putExtra("uid", (String) SharedPreferencesUtils.getParam(MainTabActivity.this, "uid", "")));
                        } else {
                            startActivity(FragmentHostActivity.intent(MainTabActivity.this, MENU[which].equals("我收到的回答")
                                    ? ReceiveAnswersFragment.class : ReceiveRepliesFragment.class, MENU[which]));
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Keeps the splash adverts for the next start (SplashActivity reads "splash_adv").
     */
    private void getSplashAds() {
        GetAdv getAdv = ServiceGenerator.createService(GetAdv.class, "http://shop.example/api");
        getAdv.getSplashAds(new Callback<AdvDatas>() {
            @Override
            public void success(AdvDatas advDatas, Response response) {
                if (advDatas.getCode() == 200 && advDatas.getDatas().getAdvs().size() > 0) {
                    ACache.get(MainTabActivity.this).put("splash_adv", advDatas.getDatas().getAdvs());
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
