/*
 * Hosts a DepartDetailFragment under a title bar whose text is the title extra and whose back icon
 * finishes the activity; the fragment gets the unit id through getDepartId.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.DepartDetailFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * One research unit's page (extras title and id): hosts DepartDetailFragment.
 */
public class DepartDetailActivity extends BaseFragmentActivity {

    private String title;
    private String departId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        title = getIntent().getStringExtra("title");
        departId = getIntent().getStringExtra("id");
        new TitleBuilder(this).setTitleText(title).setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // replace puts a new fragment in the container on every onCreate, including after the
        // activity is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new DepartDetailFragment()).commit();
    }

    /**
     * Returns the "id" extra read in onCreate; null before onCreate runs or when the extra is
     * absent.
     */
    public String getDepartId() {
        return departId;
    }
}
