/*
 * Supplies a new UserThemesFragment from newFragment; UserInfoActivity opens this screen with the
 * extras uid and a prefixed title.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.UserThemesFragment;

/**
 * A user's list (extras "uid", "title").
 */
public class UserThemesActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return new UserThemesFragment();
    }
}
