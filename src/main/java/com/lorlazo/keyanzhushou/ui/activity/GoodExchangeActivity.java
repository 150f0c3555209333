package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.GoodExchangeFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.ArrayList;

/**
 * Exchanges the chosen gifts (extra "gift_id": their ids) for points, to an address chosen in
 * GoodExchangeFragment.
 */
public class GoodExchangeActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBuilder(this).setTitleText("兑换礼品");
    }

    @Override
    protected Fragment newFragment() {
        return new GoodExchangeFragment();
    }

    public ArrayList<String> getGiftIds() {
        return (ArrayList<String>) getIntent().getSerializableExtra("gift_id");
    }
}
