/*
 * Shows a screen with two tabs. initPager builds the tab list from a service fragment and a
 * resource fragment. initView then sets up the title bar, hands that list to a fragment adapter on
 * the ViewPager and binds the tab indicator to the pager. initPager has to run first because the
 * adapter is built from mTabPagerItems as it stands when initView runs.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.viewpagerindicator.TabPageIndicator;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.adapter.TabPagerItem;
import com.lorlazo.keyanzhushou.adapter.ViewPagerFragmentAdapter;
import com.lorlazo.keyanzhushou.ui.fragment.OrderServiceFragment;
import com.lorlazo.keyanzhushou.ui.fragment.OrderShareFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends FragmentActivity
{

	private TitleBuilder titleBuilder;
	private ViewPager vp_fav;
	private TabPageIndicator tab_fav;
	/**
	 * The order of items in this list is the order of pages and tabs. initPager fills it before
	 * the adapter reads it.
	 */
	private List<TabPagerItem> mTabPagerItems = new ArrayList<TabPagerItem>();
	private ViewPagerFragmentAdapter mViewPagerFragmentAdapter;
	private List<Fragment> fag_fav;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav);

		initPager();
		initView();

	}

	private void initPager()
	{
		// The constructor argument, 0 and then 1, equals the position at which each item is added
		// to the list.
		OrderServiceFragment tf1 =  new OrderServiceFragment(0);
		TabPagerItem tp1 = new TabPagerItem("服务", tf1);
		mTabPagerItems.add(tp1);
		
		OrderShareFragment tf2 =  new OrderShareFragment(1);
		TabPagerItem tp2 = new TabPagerItem("资源", tf2);
		mTabPagerItems.add(tp2);
	}

	private void initView()
	{
		titleBuilder = new TitleBuilder(this)
				.setTitleText("我的预约")
				.setLeftImage(R.drawable.navigationbar_back_sel)
				.setLeftOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The back image in the title bar closes this screen.
						finish();
					}
				});

		vp_fav = (ViewPager) findViewById(R.id.vp_fav);
		tab_fav = (TabPageIndicator) findViewById(R.id.tab_fav);
		mViewPagerFragmentAdapter = new ViewPagerFragmentAdapter(
				getSupportFragmentManager(), mTabPagerItems);
		vp_fav.setAdapter(mViewPagerFragmentAdapter);
		// The indicator builds its tabs from the pager's adapter, so the adapter is attached on
		// the line above first.
		tab_fav.setViewPager(vp_fav);

	}

}
