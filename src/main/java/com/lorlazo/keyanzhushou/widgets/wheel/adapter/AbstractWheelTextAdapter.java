package com.lorlazo.keyanzhushou.widgets.wheel.adapter;

import android.content.Context;

/**
 * Text items for the picker dialogs: subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    /** Item layout (a root TextView, e.g. R.layout.wheel_text). */
    protected int itemResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** Public access to getItemText for the dialogs. */
    public CharSequence getItemTextAt(int index) {
        return getItemText(index);
    }
}
