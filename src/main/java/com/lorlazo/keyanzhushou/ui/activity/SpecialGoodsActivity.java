/*
 * Shows the goods of one special in SpecialFragement, titled from the special_name string extra;
 * getSpecial returns the special extra.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.bean.Special;
import com.lorlazo.keyanzhushou.ui.fragment.SpecialFragement;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The goods of one special (extra "special"), titled with "special_name".
 */
public class SpecialGoodsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("special_name"));
    }

    @Override
    protected Fragment newFragment() {
        return new SpecialFragement();
    }

    /**
     * Reads and casts the intent extra on every call rather than caching it; it returns null when
     * no special was passed.
     */
    public Special getSpecial() {
        return (Special) getIntent().getSerializableExtra("special");
    }
}
