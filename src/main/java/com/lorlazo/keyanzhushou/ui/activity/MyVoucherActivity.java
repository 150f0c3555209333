/*
 * Shows the member's vouchers by hosting MyVoucherFragment through FragmentHostActivity:
 * newFragment returns a new instance, and onCreate adds the 我的代金券 title after super.onCreate has
 * run.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.MyVoucherFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * 我的代金券: hosts MyVoucherFragment.
 */
public class MyVoucherActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBuilder(this).setTitleText("我的代金券");
    }

    @Override
    protected Fragment newFragment() {
        return new MyVoucherFragment();
    }
}
