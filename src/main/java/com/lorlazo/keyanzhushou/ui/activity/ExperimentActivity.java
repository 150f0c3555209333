package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.fragment.ExperimentFragment;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * One experiment (extras title and id): hosts ExperimentFragment, which reads the id through geteId().
 */
public class ExperimentActivity extends BaseFragmentActivity {

    private String title;
    private String eId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: a fragment restored by super.onCreate reads it through geteId().
        eId = getIntent().getStringExtra("id");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        title = getIntent().getStringExtra("title");
        new TitleBuilder(this).setTitleText(title).setLeftImage(R.drawable.navigationbar_back_sel)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new ExperimentFragment()).commit();
    }

    public String geteId() {
        return eId;
    }
}
