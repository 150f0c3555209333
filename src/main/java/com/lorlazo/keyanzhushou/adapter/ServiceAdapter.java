/*
 * Binds a list of Service records to list rows inflated from item_service, reusing each row
 * through a ViewHolder kept in the view's tag. For every row getView fills the title, the
 * description with HTML removed, a struck-through original price, the click count, the unit and
 * the booking count. It then picks the price text and the favourite icon from string codes. Images
 * load through Picasso from the service upload path, with a default drawable as fallback, and
 * tapping the image opens ImagePreviewActivity with that same path.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.ImageUtils;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Read on every getCount and getView call, so it must be non-null. Callers that change this
     * list must call notifyDataSetChanged afterwards so the rows are redrawn.
     */
    public List<Service> data;

    public ServiceAdapter(Context mContext,List<Service> data) {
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
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. It is inflated with
        // attachToRoot false because the ListView adds the row itself, and its child views are
        // looked up once and cached in the holder.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
            holder.iv_service_img = (ImageView)convertView.findViewById(R.id.iv_service_img);
            holder.iv_service_like = (ImageView)convertView.findViewById(R.id.iv_service_like);
            holder.tv_service_title = (TextView)convertView.findViewById(R.id.tv_service_title);
            holder.tv_service_desc = (TextView)convertView.findViewById(R.id.tv_service_desc);
            holder.tv_service_price = (TextView)convertView.findViewById(R.id.tv_service_price);
            holder.tv_service_unit = (TextView)convertView.findViewById(R.id.tv_service_unit);
            holder.tv_service_old_price = (TextView)convertView.findViewById(R.id.tv_service_old_price);
            holder.tv_service_views = (TextView)convertView.findViewById(R.id.tv_service_views);
            holder.tv_service_yuyue_count = (TextView)convertView.findViewById(R.id.tv_service_yuyue_count);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Declared final so the preview click listener below can capture it.
        final Service msg = data.get(position);

        holder.tv_service_title.setText(msg.getServiceName());

        // 去除html标签
        holder.tv_service_desc.setText(ImageUtils.HideHtmlTag(msg.getServiceContent()));

        holder.tv_service_old_price.setText(msg.getServicePrice());
        // setFlags replaces the whole flag set of the paint with the single strike-through flag.
        holder.tv_service_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_service_views.setText(msg.getServiceClick());
        holder.tv_service_unit.setText("/"+msg.getServiceUnit());
        holder.tv_service_yuyue_count.setText("已有"+msg.getSalenum()+"人预约");

        // The price is compared as an exact string. "0.00" shows the inquiry label and hides the
        // unit, while "12.50" shows "¥12.50" next to "/unit". Any other spelling of zero, such as
        // "0", takes the else branch.
        if(msg.getServiceNowPrice().equals("0.00")){
            holder.tv_service_price.setText("询价");
            holder.tv_service_unit.setVisibility(View.GONE);
        }else{
            holder.tv_service_price.setText("¥"+msg.getServiceNowPrice());
            holder.tv_service_unit.setVisibility(View.VISIBLE);
        }

        // Only the codes "0" and "1" set an icon. Any other code leaves the icon that the recycled
        // row showed last.
        if(msg.getFavStatus().equals("0")){
            holder.iv_service_like.setImageResource(R.drawable.icon_no_like);
        }else if(msg.getFavStatus().equals("1")){
            holder.iv_service_like.setImageResource(R.drawable.icon_like);
        }

        // A null image name loads the default drawable directly. A name that fails to load falls
        // back to the same drawable through error().
        if(msg.getServiceImage()!= null){
            Picasso.with(mContext)
                    .load("https://app.example/data/upload/service/" + msg.getServiceImage())
                    .error(R.drawable.icon_img_normal)
                    .into(holder.iv_service_img);
        }else{
            Picasso.with(mContext)
                    .load(R.drawable.icon_img_normal )
                    .into(holder.iv_service_img);
        }

        // A fresh Intent and listener are made on each bind, replacing the listener left on a
        // recycled row. A tap therefore previews the image of the item currently bound.
        final Intent intent = new Intent();

        holder.iv_service_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ImagePreviewActivity.class);
                intent.putExtra("pic_url", "https://app.example/data/upload/service/" + msg.getServiceImage());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";

    /**
     * Holds the child views of one row so they are found only once, when the row is inflated.
     */
    static class ViewHolder{
        ImageView iv_service_img ;
        ImageView iv_service_like ;
        TextView tv_service_title ;
        TextView tv_service_desc ;
        TextView tv_service_price;
        TextView tv_service_unit;
        TextView tv_service_old_price;
        TextView tv_service_views;
        TextView tv_service_yuyue_count;
    }
}
