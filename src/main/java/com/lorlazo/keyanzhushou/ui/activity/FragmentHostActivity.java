package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.utils.TitleBuilder;

/**
 * Holds one fragment under the title bar: extra "fragment" (its class name) and "title". A
 * subclass may make its fragment itself. Results of requests the activity itself started (such as
 * the login's 1011) are passed on to the fragment; a fragment's own requests reach it already.
 */
public class FragmentHostActivity extends BaseFragmentActivity {

    public static Intent intent(Context context, Class<? extends Fragment> fragment, String title) {
        return new Intent(context, FragmentHostActivity.class).putExtra("fragment", fragment.getName()).putExtra("title", title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        new TitleBuilder(this).setTitleText(getIntent().getStringExtra("title"))
                .setLeftImage(R.drawable.navigationbar_back_sel).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, newFragment()).commit();
        }
    }

    protected Fragment newFragment() {
        try {
            return (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** The user whose lists are shown (extra "uid"). */
    public String getUid() {
        return getIntent().getStringExtra("uid");
    }
}
