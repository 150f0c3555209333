package com.lorlazo.keyanzhushou.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    /**
     * Opens the given screen and closes this one.
     */
    protected void forward(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }
}
