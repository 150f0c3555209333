package com.lorlazo.keyanzhushou.ui.activity;

import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.UserFollowFragment;

/**
 * A user's followers (extra "type" "followers") or followings (any other type); extras "uid", "title".
 */
public class UserFollowActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return new UserFollowFragment();
    }

    public String getType() {
        return getIntent().getStringExtra("type");
    }
}
