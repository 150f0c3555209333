/*
 * Backs a list of favourited services. getView fills one recycled row for each Service in the list
 * passed to the constructor, and each row's like icon sends a cancel request through ServiceApi.
 * The adapter and its caller hold the same List object, so the removal in the delete callback also
 * changes the caller's data before notifyDataSetChanged redraws.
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
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ServiceApi;
import com.lorlazo.keyanzhushou.bean.Service;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.ImageUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavServiceAdapter extends BaseAdapter {
    private Context mContext = null;
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    /**
     * Held by reference, not copied. getCount, getItem and getView all read it, and a successful
     * delete removes from it, so a position is only valid until the next change.
     */
    public List<Service> data;

    public FavServiceAdapter(Context ctx, List<Service> l) {
        mContext = ctx;
        data = l;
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
        // The id is just the position, so after a delete shifts the rows below it, an id points at
        // a different item.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final int postion = i;
        final ViewHolder holder;
        // A new row is inflated and its views are found once, then cached as the tag. A recycled
        // row reuses that holder, so every field below must be reset on each bind or it keeps the
        // previous service's value.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, viewGroup, false);

            holder.iv_service_img = (ImageView) convertView.findViewById(R.id.iv_service_img);
            holder.tv_service_title = (TextView) convertView.findViewById(R.id.tv_service_title);
            holder.tv_service_desc = (TextView) convertView.findViewById(R.id.tv_service_desc);
            holder.tv_service_price = (TextView) convertView.findViewById(R.id.tv_service_price);
            holder.tv_service_old_price = (TextView) convertView.findViewById(R.id.tv_service_old_price);
            holder.tv_service_views = (TextView) convertView.findViewById(R.id.tv_service_views);
            holder.tv_service_yuyue_count = (TextView) convertView.findViewById(R.id.tv_service_yuyue_count);
            holder.tv_service_unit = (TextView) convertView.findViewById(R.id.tv_service_unit);
            holder.iv_service_like = (ImageView) convertView.findViewById(R.id.iv_service_like);

            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        final Service msg=data.get(i);
        holder.tv_service_title.setText(msg.getServiceName());
        holder.tv_service_desc.setText(ImageUtils.HideHtmlTag(msg.getServiceContent()));

        holder.tv_service_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        holder.tv_service_views.setText(msg.getServiceClick());
        holder.tv_service_yuyue_count.setText("已有"+msg.getSalenum()+"人预约");

        holder.tv_service_unit.setText("/"+ msg.getServiceUnit());
        holder.tv_service_yuyue_count.setText("已有"+msg.getSalenum()+"人预约");
        //价格为0.00时显示为询价
        if(msg.getServiceNowPrice().equals("0.00")){
            holder.tv_service_price.setText("询价");
            // Visibility is set in both branches so that a recycled row which hid the unit for an
            // inquiry price shows it again for a priced service.
            holder.tv_service_unit.setVisibility(View.GONE);
        }else{
            holder.tv_service_price.setText("¥"+msg.getServiceNowPrice());
            holder.tv_service_unit.setVisibility(View.VISIBLE);
        }
        holder.iv_service_like.setImageResource(R.drawable.icon_fav_del);


        // With no image name the placeholder is still loaded through Picasso rather than set
        // directly, so a load still pending for this recycled ImageView is replaced instead of
        // finishing over it.
        if (msg.getServiceImage() != null) {
            Picasso.with(mContext).load("https://service-host.example/data/upload/service/" + msg.getServiceImage())
                    .error(R.drawable.icon_img_normal)
                    .into(holder.iv_service_img);
        }else{
            Picasso.with(mContext).load(R.drawable.icon_img_normal).into(holder.iv_service_img);
        }

        // The Intent and listener are rebuilt on every bind so they capture this row's Service,
        // not the one a recycled view showed before.
        final Intent intent=new Intent();
        holder.iv_service_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.setClass(mContext,ImagePreviewActivity.class);
                intent.putExtra("pic_url","https://service-host.example/data/upload/service/" + msg.getServiceImage());
                mContext.startActivity(intent);
            }
        });
        holder.iv_service_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service id is sent as the favourite id, and the row stays until the server
                // answers.
                delFav(msg.getServiceId(),msg);
            }
        });
        return convertView;
    }
    private void delFav(String fav_id, final Service item){
        ServiceApi s=ServiceGenerator.createService(ServiceApi.class, "https://service-host.example/api");
        s.cancelFavService(fav_id, (String) SharedPreferencesUtils.getParam(mContext,"key","key"), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                // Removes this item object rather than a position, so the right row goes even if
                // the list shifted while the request was in flight.
                data.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView iv_service_img;
        TextView tv_service_title;
        TextView tv_service_desc;
        TextView tv_service_price;
        TextView tv_service_old_price;
        TextView tv_service_views;
        TextView tv_service_yuyue_count;
        public TextView tv_service_unit;
        ImageView iv_service_like;
    }

}
