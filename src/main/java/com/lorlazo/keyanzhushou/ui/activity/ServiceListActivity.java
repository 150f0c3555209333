/*
 * Hosts ServiceListFragment under a title taken from the cateName extra, and keeps the cateId and
 * departId extras available through its getters.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.ServiceListFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The services of a research unit or category (extras cateName, cateId, departId): hosts ServiceListFragment.
 */
public class ServiceListActivity extends BaseFragmentActivity {

    /**
     * Copied from the intent in onCreate; getStringExtra gives null for any extra that was not
     * sent, and the getters return these fields as they are.
     */
    private String cateName;
    private String cateId;
    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        cateName = getIntent().getStringExtra("cateName");
        cateId = getIntent().getStringExtra("cateId");
        departId = getIntent().getStringExtra("departId");
        new TitleBuilder(this).setTitleText(cateName).setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // The fragment is added only after the extras are stored, so the getters return them by
        // the time the fragment is attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ServiceListFragment()).commit();
    }

    public String getCateId() {
        return cateId;
    }

    public String getDepartId() {
        return departId;
    }
}
