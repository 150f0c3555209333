package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.ImageUtils;

import java.util.List;

/**
 * A list of plain rows (layout item_row): a title, a line of text and "who · when". Subclasses
 * say what each item shows.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    private final List<T> data;

    public RowAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_row, parent, false);
        }
        String[] row = bind(getItem(position));
        ((TextView) convertView.findViewById(R.id.tv_row_title)).setText(row[0]);
        ((TextView) convertView.findViewById(R.id.tv_row_content)).setText(ImageUtils.HideHtmlTag(ImageUtils.HideImageTag(row[1])));
        ((TextView) convertView.findViewById(R.id.tv_row_info)).setText(row[2] == null ? ""
                : row[3] == null ? row[2] : row[2] + " · " + DateUtils.getStandardDate(row[3]));
        return convertView;
    }

    /** Title, text, name and time (a unix time, or null) of an item. */
    protected abstract String[] bind(T item);
}
