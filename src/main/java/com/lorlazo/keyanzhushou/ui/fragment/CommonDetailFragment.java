package com.lorlazo.keyanzhushou.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the list fragments that a category drawer filters.
 */
public class CommonDetailFragment extends Fragment {
}
