/*
 * Lists points log entries, recycling rows through a tagged ViewHolder. Each row shows the entry's
 * description, signed amount and formatted time, with the amount's colour chosen by its sign.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.PointsLog;
import com.lorlazo.keyanzhushou.utils.DateUtils;

import java.util.List;

public class PointsLogAdapter extends BaseAdapter {
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    public List<PointsLog> data;
    private Context mContext = null;
    public PointsLogAdapter(Context ctx, List<PointsLog> data){
        mContext=ctx;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_points_log, parent, false);
            holder = new ViewHolder();
            holder.tv_log_desc=(TextView)convertView.findViewById(R.id.tv_log_desc);
            holder.tv_log_time=(TextView)convertView.findViewById(R.id.tv_log_time);
            holder.tv_log_op=(TextView)convertView.findViewById(R.id.tv_log_op);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        PointsLog pointsLog=data.get(position);
        // getPlPoints must hold a plain integer string for parseInt. A value below zero picks the
        // first colour, while zero and above pick the second, so "-20" and "0" get different
        // colours.
        if(Integer.parseInt(pointsLog.getPlPoints())<0){
            holder.tv_log_op.setTextColor(Color.parseColor("#35b558"));
        }else{
            holder.tv_log_op.setTextColor(Color.parseColor("#eb6d47"));
        }
        holder.tv_log_desc.setText(pointsLog.getPlDesc());
        // The raw string is shown with the 金币 suffix, so "-20" appears as "-20金币" and a positive
        // value has no plus sign.
        holder.tv_log_op.setText(pointsLog.getPlPoints()+"金币");
        // The time text comes from DateUtils.getStandardDate. Like the other fields, it is set on
        // every bind so recycled rows do not keep old values.
        holder.tv_log_time.setText(DateUtils.getStandardDate(pointsLog.getPlAddtime()));

        return convertView;
    }
    static class ViewHolder {
        TextView tv_log_desc,tv_log_op,tv_log_time;
    }
}
