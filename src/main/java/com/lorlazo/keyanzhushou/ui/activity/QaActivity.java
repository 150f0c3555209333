package com.lorlazo.keyanzhushou.ui.activity;

import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.QaFragment;

/**
 * A Q&A list: extras "QaCircleId" (a String, "0" outside circles) and "QaType" ("5" 问达人, "6" 问专家).
 */
public class QaActivity extends FragmentHostActivity {

    @Override
    protected Fragment newFragment() {
        return new QaFragment();
    }

    public String getCircleId() {
        String id = getIntent().getStringExtra("QaCircleId");
        return id == null ? "0" : id;
    }

    public String getQaType() {
        String type = getIntent().getStringExtra("QaType");
        return type == null ? "" : type;
    }
}
