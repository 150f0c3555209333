package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lorlazo.keyanzhushou.ui.fragment.MallGoodsListFragment;

/**
 * Goods of a category (cateId), a keyword (keyWords) or a scanned code (code with isScan true),
 * under the title cateName; MallGoodsListFragment reads these from here.
 */
public class GoodsListActivity extends FragmentHostActivity {
    private String cateId, cateName, keyWords, code;
    private boolean isScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        cateId = getIntent().getStringExtra("cateId");
        cateName = getIntent().getStringExtra("cateName");
        keyWords = getIntent().getStringExtra("keyWords");
        code = getIntent().getStringExtra("code");
        isScan = getIntent().getBooleanExtra("isScan", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment newFragment() {
        return new MallGoodsListFragment();
    }

    public String getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public String getCode() {
        return code;
    }

    public boolean isScan() {
        return isScan;
    }
}
