/*
 * Fills item_entrance cells from ExploreMessage items: an icon resource, a name, and a count badge
 * whose background resource also comes from the item. Cells are recycled, so every field is set
 * again on each call.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.model.ExploreMessage;

import java.util.List;

/**
 * The entrance cells of a research unit's page: icon, name and count.
 */
public class EntranceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExploreMessage> data;

    public EntranceAdapter(Context context, List<ExploreMessage> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_entrance, parent, false);
        }
        ExploreMessage msg = data.get(i);
        ((ImageView) convertView.findViewById(R.id.iv_entrance_icon)).setImageResource(msg.getIcon_res());
        ((TextView) convertView.findViewById(R.id.tv_entrance_name)).setText(msg.getExplore_name());
        TextView num = (TextView) convertView.findViewById(R.id.tv_entrance_num);
        num.setBackgroundResource(msg.getBg_res());
        // A null count shows as empty text instead of leaving the count of the item the cell
        // showed before.
        num.setText(msg.getNum() == null ? "" : msg.getNum());
        return convertView;
    }
}
