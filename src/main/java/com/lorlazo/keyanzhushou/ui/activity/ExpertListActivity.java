/*
 * Hosts an ExpertListFragment under a fixed title, with a back icon that finishes; the fragment
 * reads the unit through getDepartId.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.ExpertListFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The experts of a research unit (extra departId): hosts ExpertListFragment.
 */
public class ExpertListActivity extends BaseFragmentActivity {

    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        departId = getIntent().getStringExtra("departId");
        new TitleBuilder(this).setTitleText("专家").setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // replace swaps in a fresh fragment each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ExpertListFragment()).commit();
    }

    /**
     * Returns the departId extra; null when the extra is absent.
     */
    public String getDepartId() {
        return departId;
    }
}
