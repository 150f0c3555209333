/*
 * Hosts one TransferListFragment for a research unit, titled with the unit's category name and
 * with a back arrow that finishes the screen.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.TransferListFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The trades of a research unit (extras cateName, departId): a TransferListFragment takes the unit's id as its number.
 */
public class TransferListActivity extends BaseFragmentActivity {

    private String cateName;
    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        cateName = getIntent().getStringExtra("cateName");
        departId = getIntent().getStringExtra("departId");
        new TitleBuilder(this).setTitleText(cateName).setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // departId must be a decimal integer string, because Integer.parseInt throws on a missing
        // or non-numeric extra before the fragment is added; replace() keeps a single list
        // fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TransferListFragment(Integer.parseInt(departId))).commit();
    }
}
