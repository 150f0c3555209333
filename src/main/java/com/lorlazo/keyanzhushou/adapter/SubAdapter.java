/*
 * Draws each sub-category as a centred TextView created in code, showing its gc_name and reusing
 * the passed view when there is one. Because the list is held by reference, changes the caller
 * makes to it appear after notifyDataSetChanged.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.bean.ClassList;

import java.util.List;

/**
 * The sub-categories of the selected category (grid cells); keeps the caller's list.
 */
public class SubAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassList> data;

    public SubAdapter(Context ctx, List<ClassList> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView == null ? new TextView(mContext) : (TextView) convertView;
        tv.setGravity(Gravity.CENTER);
        // Padding is in pixels: 8 on the left and right, 32 on the top and bottom.
        tv.setPadding(8, 32, 8, 32);
        tv.setText(data.get(position).getGcName());
        return tv;
    }
}
