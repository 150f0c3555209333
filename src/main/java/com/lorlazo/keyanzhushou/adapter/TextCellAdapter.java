/*
 * Base for grid adapters that show one string per item. getView inflates item_grid_cell only when
 * there is no view to reuse, then sets the text a subclass returns from text(). The cell view
 * itself is cast to a TextView, so the layout's root must be one. ConsumableAdapter and
 * InstrumentAdapter supply the tag name and the instrument title.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;

import java.util.List;

/**
 * Grid cells (layout item_grid_cell) that each show one text of their item.
 */
public abstract class TextCellAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> data;

    public TextCellAdapter(Context context, List<T> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_cell, parent, false);
        }
        ((TextView) convertView).setText(text(data.get(i)));
        return convertView;
    }

    /** The text a cell shows for the item. */
    protected abstract String text(T item);
}
