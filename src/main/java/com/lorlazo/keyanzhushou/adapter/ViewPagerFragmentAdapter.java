package com.lorlazo.keyanzhushou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given tab items; the list is kept, so items added later show after
 * notifyDataSetChanged.
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    private final List<TabPagerItem> mTabs;

    public ViewPagerFragmentAdapter(FragmentManager fm, List<TabPagerItem> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }
}
