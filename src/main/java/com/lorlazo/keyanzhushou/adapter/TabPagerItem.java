/*
 * Immutable pairing of a tab title with the Fragment shown under it, read back through getTitle
 * and getFragment.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.support.v4.app.Fragment;

public class TabPagerItem {

    private final CharSequence mTitle;
    private final Fragment mFragment;

    public TabPagerItem(CharSequence title, Fragment fragment) {
        this.mTitle = title;
        this.mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
}
