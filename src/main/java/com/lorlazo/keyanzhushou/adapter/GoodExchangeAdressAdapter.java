/*
 * Lists the member's addresses as item_address rows that show only the address text. Inflated rows
 * are reused, and their text is rewritten for each position. Item ids are plain positions, so they
 * change whenever the list changes.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.AddressList;

import java.util.List;

/**
 * The member's addresses to choose from; the row click checks its radio_btn.
 */
public class GoodExchangeAdressAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddressList> data;

    public GoodExchangeAdressAdapter(Context ctx, List<AddressList> data) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(data.get(position).getAddress());
        return convertView;
    }
}
