package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Instrument;

import java.util.List;

/**
 * Grid cells naming the instruments of a lab or an experiment method.
 */
public class InstrumentAdapter extends BaseAdapter {

    private Context mContext;
    private List<Instrument> data;

    public InstrumentAdapter(Context context, List<Instrument> data) {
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
        ((TextView) convertView).setText(data.get(i).getInstrumentTitle());
        return convertView;
    }
}
