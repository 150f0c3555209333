/*
 * Builds a two-tab pager over a user's trades and demands. Each tab pairs a title with one of the
 * two child fragments held in public fields, and a TabPageIndicator is bound to the pager so that
 * tab taps and swipes stay in step.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's trades and demands, in two tabs.
 */
public class UserAchievementsTransFragment extends Fragment {

    /**
     * Created with this fragment and kept public, so other code can reach the same instances that
     * the tabs show.
     */
    public UserTradesFragment userTradesFragment = new UserTradesFragment();
    public UserDemandFragment userDemandFragment = new UserDemandFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_pager, container, false);
        List<TabPagerItem> tabs = new ArrayList<>();
        tabs.add(new TabPagerItem("成果", userTradesFragment));
        // The second tab's title comes from the string resource main_tab_section1.
        tabs.add(new TabPagerItem(getString(R.string.main_tab_section1), userDemandFragment));
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager is used because the tab fragments live inside this fragment.
        pager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), tabs));
        ((TabPageIndicator) view.findViewById(R.id.tabLayout)).setViewPager(pager);
        return view;
    }
}
