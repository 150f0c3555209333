/*
 * Shows the member's coin history by hosting PointsLogFragment through FragmentHostActivity:
 * newFragment returns a new instance, and onCreate adds the 金币明细 title after super.onCreate has
 * run.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.PointsLogFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * 金币明细: hosts PointsLogFragment.
 */
public class PointsLogActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBuilder(this).setTitleText("金币明细");
    }

    @Override
    protected Fragment newFragment() {
        return new PointsLogFragment();
    }
}
