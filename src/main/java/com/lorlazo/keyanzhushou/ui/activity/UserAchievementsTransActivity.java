/*
 * Hosts one fragment in R.id.container, chosen in onCreate from the "fragmentType" intent extra.
 * "expert" shows a UserTradesFragment, "introduce" shows a UserIntroduceFragment with the
 * "userInfo" extra, and any other value shows a UserAchievementsTransFragment. The "type" extra
 * only chooses the title text. uid, type, fragmentType and userInfo are exposed through public
 * accessors, and onActivityResult refreshes the trade and demand lists that are showing.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.UserInfo;
import com.lorlazo.keyanzhushou.ui.fragment.UserAchievementsTransFragment;
import com.lorlazo.keyanzhushou.ui.fragment.UserIntroduceFragment;
import com.lorlazo.keyanzhushou.ui.fragment.UserTradesFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

public class UserAchievementsTransActivity extends BaseFragmentActivity implements View.OnClickListener{
    private TitleBuilder mTitleBuilder;
    private Intent mIntent;
    private UserAchievementsTransFragment fragment;
    private UserTradesFragment userTradesFragment;
    private UserIntroduceFragment userIntroduceFragment;
    /**
     * Filled only in the "introduce" branch of initView, from the "userInfo" extra; otherwise it
     * stays null unless setUserInfo is called.
     */
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private String fragmentType;

    public String getFragmentType() {
        return fragmentType;
    }

    public void setFragmentType(String fragmentType) {
        this.fragmentType = fragmentType;
    }

    private String uid;
    private String type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Calls equals on type and fragmentType, so the launching intent must supply both "type" and
     * "fragmentType" extras before this runs.
     */
    private void initView() {
        mTitleBuilder = new TitleBuilder(this);
        mTitleBuilder.setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(this);
        if (type.equals("self")) {
            mTitleBuilder.setTitleText("我的成果");
        } else if (type.equals("noself")) {
            mTitleBuilder.setTitleText("Ta的成果");
        }
        if (fragmentType.equals("expert")) {
            userTradesFragment = new UserTradesFragment();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, userTradesFragment);
            // commitAllowingStateLoss commits even if the activity state was already saved, so the
            // replacement can be lost on restore rather than throwing.
            trans.commitAllowingStateLoss();
        } else if (fragmentType.equals("introduce")) {
            mTitleBuilder.setTitleText("专家简介");
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            userIntroduceFragment = new UserIntroduceFragment();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, userIntroduceFragment);
            trans.commitAllowingStateLoss();
        } else {
            fragment = new UserAchievementsTransFragment();
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.container, fragment);
            trans.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any type but "expert" refreshes both lists inside the UserAchievementsTransFragment;
        // "expert" refreshes only the single trades fragment. This runs for every result, whatever
        // the codes.
        if (!fragmentType.equals("expert")) {
            fragment.userTradesFragment.refresh();
            fragment.userDemandFragment.refresh();
        } else {
            userTradesFragment.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        mIntent = getIntent();
        // The extras are read before initView, which depends on type and fragmentType being set.
        uid = mIntent.getStringExtra("uid");
        type = mIntent.getStringExtra("type");
        fragmentType = mIntent.getStringExtra("fragmentType");
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_iv_left:
                finish();
                break;
        }
    }
}
