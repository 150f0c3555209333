/*
 * Binds Special records to item_special rows that show an image and a title, reusing each row
 * through a ViewHolder kept in its tag. A non-empty image name loads from the special upload path,
 * with a default drawable if loading fails. An empty name loads the default drawable directly.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Special;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdapter extends BaseAdapter{

    private Context mContext = null;
    /**
     * The initial empty list is always replaced by the constructor argument.
     */
    public List<Special> data = new ArrayList<>();

    public SpecialAdapter(Context mContext,List<Special> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_* attributes on the root of item_special
            // are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_special,null);
            holder.iv_special_img = (ImageView) convertView.findViewById(R.id.iv_special_img);
            holder.tv_special_des = (TextView) convertView.findViewById(R.id.tv_special_desc);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final Special special = data.get(position);

        // The image name must be non-null, because only the empty string counts as missing.
        if(!special.getSpecialImage().equals("")){

            Picasso.with(mContext)
                    .load("https://app.example/data/upload/cms/special/" + special.getSpecialImage())
                    .error(R.drawable.icon_img_normal)
                    .into(holder.iv_special_img);

        }else{

            Picasso.with(mContext)
                    .load(R.drawable.icon_img_normal)
                    .into(holder.iv_special_img);

        }

        // Reads the title through data.get(position), which returns the same record as special.
        holder.tv_special_des.setText(data.get(position).getSpecialTitle());

        return convertView;
    }

    static class ViewHolder{

        ImageView iv_special_img;
        TextView tv_special_des ;

    }
}
