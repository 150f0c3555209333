/*
 * Lists units with their lab. Tapping the unit name opens DepartDetailActivity, and tapping the
 * lab name opens LabDetailActivity. Rows whose lab accepts appointments show an appointment icon
 * whose tap only shows a toast.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Unit;
import com.lorlazo.keyanzhushou.ui.activity.DepartDetailActivity;
import com.lorlazo.keyanzhushou.ui.activity.LabDetailActivity;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.List;

public class DeviceUnitAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Read directly on every getCount and getView call, so callers change it and then call
     * notifyDataSetChanged.
     */
    public List<Unit> data;

    public DeviceUnitAdapter(Context mContext, List<Unit> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Holder lookups run only for newly inflated rows; recycled rows reuse the holder kept in
        // the view tag.
        if (view == null) {
            //创建新的View

            LayoutInflater li = LayoutInflater.from(mContext);
            view = li.inflate(R.layout.item_device_unit, viewGroup, false);

            holder = new ViewHolder();
            holder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
            holder.tv_lab_name = (TextView) view.findViewById(R.id.tv_lab_name);
            holder.iv_lab_yuyue = (ImageView) view.findViewById(R.id.iv_lab_yuyue);
            view.setTag(holder);

        } else {
            //不是第一次加载，直接使用之前的View
            holder = (ViewHolder) view.getTag();
        }

        // Final so the listeners below capture this row's unit.
        final Unit msg = data.get(i);
        // One Intent is shared by both label listeners of this row. Each tap sets its own target
        // class and extras before starting it.
        final Intent intent = new Intent();
        holder.tv_unit_name.setText(msg.getUnitsName());
        holder.tv_lab_name.setText(msg.getLabName());
        holder.tv_lab_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The lab detail page receives only the lab id.
                intent.putExtra("lab_id", msg.getLabId());
                intent.setClass(mContext, LabDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
        holder.tv_unit_name.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The department page receives the unit's name as its title together with the unit
                // id.
                intent.setClass(mContext, DepartDetailActivity.class);
                intent.putExtra("title", msg.getUnitsName());
                intent.putExtra("id", msg.getUnitsId());
                mContext.startActivity(intent);
            }
        });

        // Only the exact string "1" shows the icon, and getLabinAppoint must not be null. Every
        // other value sets the icon to GONE, which also hides it on a recycled row that showed it
        // before.
        if (msg.getLabinAppoint().equals("1")) {
            holder.iv_lab_yuyue.setVisibility(View.VISIBLE);
            holder.iv_lab_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    ToastUtils.showToast(mContext,"预约",Toast.LENGTH_SHORT);
                }
            });
        } else {
            holder.iv_lab_yuyue.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's two labels and the appointment icon; it is stored as the view tag.
     */
    static class ViewHolder {
        TextView tv_unit_name;
        TextView tv_lab_name;
        ImageView iv_lab_yuyue;
    }
}
