package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.GoodExchangeFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

import java.util.ArrayList;

/**
 * Exchanges the chosen gifts (extra "gift_id": their ids) for points, to an address chosen in
 * GoodExchangeFragment.
 */
public class GoodExchangeActivity extends BaseFragmentActivity {
    private ArrayList<String> giftIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        giftIds = (ArrayList<String>) getIntent().getSerializableExtra("gift_id");
        new TitleBuilder(this).setTitleText("兑换礼品").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new GoodExchangeFragment()).commit();
        }
    }

    public ArrayList<String> getGift_id() {
        return giftIds;
    }
}
