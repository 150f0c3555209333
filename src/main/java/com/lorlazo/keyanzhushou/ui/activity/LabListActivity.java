/*
 * Hosts a LabListFragment under a title taken from cateName, with a back icon that finishes; the
 * departId extra is parsed to an int and passed to the fragment's constructor.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.LabListFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The labs of a research unit (extras cateName, departId): a LabListFragment takes the unit's id as its number.
 */
public class LabListActivity extends BaseFragmentActivity {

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
        // departId must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // for anything else, including a missing extra.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new LabListFragment(Integer.parseInt(departId))).commit();
    }
}
