/*
 * Builds the main screen. It has a bar with one text indicator per tab title, a title bar whose
 * left icon opens a menu dialog, and a background request that stores splash adverts. Tab switches
 * go through showTab, which tags each fragment with its title, detaches the current one, attaches
 * or creates the chosen one, marks the indicator and resets the title bar. Menu entries open other
 * screens, some only after a login check via Shopnc. A login result is passed on to the current
 * tab's fragment.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.GetAdv;
import com.lorlazo.keyanzhushou.bean.AdvDatas;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.scan.CaptureActivity;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.fragment.AchievementsTransFragment;
import com.lorlazo.keyanzhushou.ui.fragment.AllCircleFragment;
import com.lorlazo.keyanzhushou.ui.fragment.HomeTrendsFragment;
import com.lorlazo.keyanzhushou.ui.fragment.MallCateFragment;
import com.lorlazo.keyanzhushou.ui.fragment.NoticeListFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveAnswersFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ReceiveRepliesFragment;
import com.lorlazo.keyanzhushou.ui.fragment.ResourceFragment;
import com.lorlazo.keyanzhushou.ui.fragment.SettingFragment;
import com.lorlazo.keyanzhushou.ui.fragment.SpecialListFragment;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The main screen: the tabs under one title bar, and a menu (the title bar's left icon) with the
 * screens no tab opens.
 */
public class MainTabActivity extends BaseFragmentActivity {

    /**
     * Order matters: TAB_TITLES[i] names the tab of TAB_FRAGMENTS[i] and the i-th indicator in
     * tabBar, and each title doubles as its fragment's tag.
     */
    private static final String[] TAB_TITLES = {"首页", "资源", "成果", "设置"};
    private static final Class<?>[] TAB_FRAGMENTS = {HomeTrendsFragment.class, ResourceFragment.class, AchievementsTransFragment.class, SettingFragment.class};
    /**
     * showMenu matches items by their text, so renaming an entry here means renaming its case too,
     * or the item would do nothing.
     */
    private static final String[] MENU = {"登录", "圈子", "问达人", "问专家", "通知公告", "我收到的回答", "我收到的评论", "我的主页", "科研商城", "专题", "积分中心", "科研单位", "我的收藏", "我的预约", "工作日志", "搜索"};

    private LinearLayout tabBar;
    /**
     * Tag (title) of the tab being shown; null until the first showTab, which is why the detach
     * step checks it.
     */
    private String currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        for (final String title : TAB_TITLES) {
            TextView indicator = new TextView(this);
            indicator.setText(title);
            indicator.setGravity(Gravity.CENTER);
            indicator.setPadding(0, 24, 0, 24);
            indicator.setBackgroundResource(R.drawable.main_tab_bg);
            indicator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(title);
                }
            });
            // Zero width with weight 1 splits the bar evenly among the four indicators.
            tabBar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The first tab shows on start; getSplashAds runs alongside it and only affects a later
        // launch.
        showTab(TAB_TITLES[0]);
        getSplashAds();
    }

    /**
     * Detaches the shown tab's fragment and attaches (the first time adds) the chosen one, so a
     * tab makes its view again each time it shows.
     */
    private void showTab(String title) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentTab != null) {
            // Detached rather than removed, so the fragment and its tag stay with the manager for
            // the next attach.
            ft.detach(fm.findFragmentByTag(currentTab));
        }
        Fragment next = fm.findFragmentByTag(title);
        if (next == null) {
            // The fragment class is found by the title's index in TAB_TITLES; for example "成果" is
            // index 2, which gives AchievementsTransFragment.
            ft.add(R.id.realtabcontent, Fragment.instantiate(this,
                    TAB_FRAGMENTS[Arrays.asList(TAB_TITLES).indexOf(title)].getName()), title);
        } else {
            ft.attach(next);
        }
        ft.commit();
        currentTab = title;
        // Selection follows index, so the i-th child must be the indicator for TAB_TITLES[i].
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(TAB_TITLES[i].equals(title));
        }
        showTitle(title);
    }

    /**
     * Each tab gets its title; its fragment adds its own right icon when its view is made.
     */
    private void showTitle(String tabId) {
        // setRightImage(0) and a null right listener clear whatever the previous tab put there.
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
                    case "科研商城":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, MallCateFragment.class, MENU[which]));
                        break;
                    case "专题":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, SpecialListFragment.class, MENU[which]));
                        break;
                    case "积分中心":
                        startActivity(new Intent(MainTabActivity.this, ScoreCenterActivity.class));
                        break;
                    case "圈子":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, AllCircleFragment.class, "所有圈子"));
                        break;
                    case "问达人":
                    case "问专家":
                        // QaCircleId is always "0"; QaType is "5" for 问达人 and "6" for 问专家.
                        startActivity(new Intent(MainTabActivity.this, QaActivity.class).putExtra("QaCircleId", "0")
                                .putExtra("QaType", MENU[which].equals("问达人") ? "5" : "6"));
                        break;
                    case "通知公告":
                        startActivity(FragmentHostActivity.intent(MainTabActivity.this, NoticeListFragment.class, MENU[which]));
                        break;
                    case "我收到的回答":
                    case "我收到的评论":
                    case "我的主页":
                        // When Shopnc.isHaveKey answers true, all three items go to the login
                        // screen. Otherwise 我的主页 opens the user's page with the stored uid (empty
                        // if none), and the other two open their fragment in FragmentHostActivity.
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
                    case "我的收藏":
                        openLoggedIn(FavActivity.class);
                        break;
                    case "我的预约":
                        openLoggedIn(OrderActivity.class);
                        break;
                    case "工作日志":
                        openLoggedIn(TaskListActivity.class);
                        break;
                    case "搜索":
                        // The 搜索 item opens CaptureActivity.
                        startActivity(new Intent(MainTabActivity.this, CaptureActivity.class));
                        break;
                    case "科研单位":
                        // type is passed as an empty string and the menu text becomes the title.
                        startActivity(new Intent(MainTabActivity.this, DepartListActivity.class).putExtra("title", MENU[which])
                                .putExtra("type", ""));
                        break;
                }
            }
        }).show();
    }

    /**
     * Opens a screen of the user's own records, or the login screen when nobody is logged in.
     */
    private void openLoggedIn(Class<?> cls) {
        // Uses the same check as the three items above: a true answer from isHaveKey shows the
        // login screen instead of cls.
        if (Shopnc.isHaveKey(this)) {
            Shopnc.isLogin(this);
        } else {
            startActivity(new Intent(this, cls));
        }
    }

    /**
     * Keeps the splash adverts for the next start (SplashActivity reads "splash_adv").
     */
    private void getSplashAds() {
        GetAdv getAdv = ServiceGenerator.createService(GetAdv.class, "https://shop.example/api");
        getAdv.getSplashAds(new Callback<AdvDatas>() {
            @Override
            public void success(AdvDatas advDatas, Response response) {
                // Stores the adverts only when the code is 200 and at least one advert came back,
                // so an empty answer leaves the previous cached list in place.
                if (advDatas.getCode() == 200 && advDatas.getDatas().getAdvs().size() > 0) {
                    ACache.get(MainTabActivity.this).put("splash_adv", advDatas.getDatas().getAdvs());
                }
            }

            // A failure is ignored, and the cache keeps whatever it held.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is forwarded, and only to the current tab's fragment, found
        // by its tag; the detached tabs are not told.
        if (requestCode == Shopnc.REQUEST_LOGIN) {
            Fragment current = getSupportFragmentManager().findFragmentByTag(currentTab);
            if (current != null) {
                current.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
