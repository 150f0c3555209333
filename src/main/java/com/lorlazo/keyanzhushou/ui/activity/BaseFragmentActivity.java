/*
 * Adds nothing to FragmentActivity; subclasses get the support library's fragment behaviour
 * unchanged.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
