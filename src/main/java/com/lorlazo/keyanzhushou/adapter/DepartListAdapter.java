/*
 * Binds each research unit to an item_depart row, showing its name and its content with HTML tags
 * stripped by ImageUtils.HideHtmlTag. A view is inflated only when none is passed in for reuse,
 * and both texts are rewritten on every call.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Depart;
import com.lorlazo.keyanzhushou.utils.ImageUtils;

import java.util.List;

/**
 * Rows of research units: name and introduction.
 */
public class DepartListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Depart> data;

    public DepartListAdapter(Context context, List<Depart> data) {
        this.mContext = context;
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
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent and false takes layout params from the list without
            // attaching the row to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_depart, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_depart_name)).setText(data.get(i).getDepartName());
        ((TextView) convertView.findViewById(R.id.tv_depart_desc)).setText(ImageUtils.HideHtmlTag(data.get(i).getDepartContent()));
        return convertView;
    }
}
