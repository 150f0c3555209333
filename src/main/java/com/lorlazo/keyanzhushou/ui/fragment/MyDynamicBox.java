/*
 * Extends DynamicBox with a network-error view, inflated from common_network_error and registered
 * under the tag NET_WORK_ERROR.
 */
package com.lorlazo.keyanzhushou.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorlazo.keyanzhushou.R;

import mehdi.sakout.dynamicbox.DynamicBox;

public class MyDynamicBox extends DynamicBox {
    public static final String NET_WORK_ERROR = "NET_WORK_ERROR";

    /**
     * Both constructors cast the context to Activity to get its LayoutInflater, so any other
     * Context throws ClassCastException.
     */
    public MyDynamicBox(Context context, View target) {
        super(context, target);
        View networkErrorView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_network_error, null, false);
        addCustomView(networkErrorView, NET_WORK_ERROR);
    }

    public MyDynamicBox(Context context, int wrappedViewId) {
        super(context, wrappedViewId);
        View networkErrorView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_network_error, null, false);
        addCustomView(networkErrorView, NET_WORK_ERROR);
    }
}
