/*
 * Hosts a DepartListFragment and keeps the type and title extras for it to read through getType
 * and getmTitle; no title bar is set up here.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.DepartListFragment;

/**
 * The research units (科研单位): hosts DepartListFragment, which sets the title bar itself.
 */
public class DepartListActivity extends BaseFragmentActivity {

    private String type;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        type = getIntent().getStringExtra("type");
        mTitle = getIntent().getStringExtra("title");
        // The fields above are assigned before this line, so the fragment can read them once it is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new DepartListFragment()).commit();
    }

    public String getType() {
        return type;
    }

    public String getmTitle() {
        return mTitle;
    }
}
