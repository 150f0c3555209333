package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Special;
import com.lorlazo.keyanzhushou.ui.fragment.SpecialFragement;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * The goods of one special (extra "special"), titled with "special_name".
 */
public class SpecialGoodsActivity extends BaseFragmentActivity {
    private Special special;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);
        special = (Special) getIntent().getSerializableExtra("special");
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("special_name"))
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new SpecialFragement()).commit();
        }
    }

    public Special getSpecial() {
        return special;
    }
}
