/*
 * Renders each top category as a plain TextView built in code, showing its gc_name. The selected
 * position is drawn in blue text on white and every other row in dark grey on light grey. The
 * caller moves the highlight with setSelectedPosition and then has to refresh the list itself.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.bean.ClassList;

import java.util.List;

/**
 * The mall's top categories (left list); the selected row is highlighted.
 */
public class CateAdapter extends BaseAdapter {
    private Context mContext;
    private List<ClassList> data;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public CateAdapter(Context ctx, List<ClassList> data) {
        this.mContext = ctx;
        this.data = data;
    }

    public void setSelectedPosition(int position) {
        // Only stores the index; rows repaint on the next getView, for example after
        // notifyDataSetChanged.
        selectedPosition = position;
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
        tv.setPadding(16, 32, 16, 32);
        tv.setText(data.get(position).getGcName());
        // Both colours are set on every call, because a recycled view still carries the previous
        // row's highlight.
        tv.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.parseColor("#EEEEEE"));
        tv.setTextColor(position == selectedPosition ? Color.parseColor("#1E88E5") : Color.DKGRAY);
        return tv;
    }
}
