/*
 * Shows labs in a list, with getView filling each recycled row from the Lab list given to the
 * constructor. The isFav flag decides whether rows get a delete icon. When it is set, tapping the
 * icon calls delFav, whose success removes the lab from that shared list and redraws. Images open
 * in ImagePreviewActivity, using the lab's image string as the address.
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

import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.ResourceApi;
import com.lorlazo.keyanzhushou.bean.Lab;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LabAdapter extends BaseAdapter {
    private Context mContext = null;
    /**
     * Fixed at construction, so either every row shows the delete icon or no row's icon is
     * touched.
     */
    private boolean isFav;
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    /**
     * The caller's own list, not a copy. delFav removes from it directly.
     */
    public List<Lab> data;

    public LabAdapter(Context ctx, List<Lab> data, boolean isFav) {
        mContext = ctx;
        this.data = data;
        this.isFav = isFav;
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
        // Positions double as ids, so they shift when delFav removes an earlier lab.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row brings its holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lab, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_lab_title = (TextView) convertView.findViewById(R.id.tv_lab_title);
            holder.tv_lab_desc = (TextView) convertView.findViewById(R.id.tv_lab_desc);
            holder.tv_lab_company = (TextView) convertView.findViewById(R.id.tv_lab_company);
            holder.tv_lab_views = (TextView) convertView.findViewById(R.id.tv_lab_views);
            holder.tv_lab_level = (TextView) convertView.findViewById(R.id.tv_lab_grade);
            holder.iv_lab_img = (ImageView) convertView.findViewById(R.id.iv_lab_img);
            holder.iv_lab_like = (ImageView) convertView.findViewById(R.id.iv_lab_like);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each value below is set on every bind, since a recycled row still carries the last lab's
        // text.
        final Lab msg = data.get(i);
        holder.tv_lab_title.setText(msg.getLabName());
                holder.tv_lab_desc.setText(msg.getLabAbstract());
                String levelName = new String();
                // A missing level reads as "null". Codes "1" to "4" map to rising levels, and any
                // other code shows the same label as "1".
                switch (String.valueOf(msg.getLabLevel())) {
                    case "1":
                        levelName = "普通实验室";
                        break;
                    case "2":
                        levelName = "校重点实验室";
                        break;
                    case "3":
                        levelName = "省部级重点实验室";
                        break;
                    case "4":
                        levelName = "国家级重点实验室";
                        break;
                    default:
                        levelName = "普通实验室";
                        break;
                }
                // For example, level code "3" gives "级别：" followed by 省部级重点实验室.
                holder.tv_lab_level.setText("级别：" + levelName);
                holder.tv_lab_company.setText(msg.getDepartName());
                // getLabClick goes straight to setText, so the view count is shown exactly as the
                // bean holds it.
                holder.tv_lab_views.setText(msg.getLabClick());

                // Created per bind and captured by the image listener below, so each row launches
                // its own preview.
                final Intent intent = new Intent();

        // With isFav false, the like icon is neither shown nor hidden here, so it keeps whatever
        // the layout gives it.
        if(isFav){
            holder.iv_lab_like.setVisibility(View.VISIBLE);
            // The delete drawable is set as the view's background, not its image content.
            holder.iv_lab_like.setBackgroundResource(R.drawable.icon_fav_del);
            holder.iv_lab_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // delFav removes this row's lab from the list once the server confirms.
                    delFav(msg.getLabId(),msg);
                }
            });
        }
                // Both null and an empty string count as no image and show the placeholder. Only a
                // real image URL gets a preview click; a recycled row loses its old load and click.
                if (msg.getLabImage() != null && !msg.getLabImage().equals("")) {
                    // Lab images load from the stored string as a complete address, with no path
                    // prefix and no error placeholder.
                    Picasso.with(mContext).load(msg.getLabImage()).into(holder.iv_lab_img);
                    holder.iv_lab_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            intent.setClass(mContext, ImagePreviewActivity.class);
                            intent.putExtra("pic_url", msg.getLabImage());
                            mContext.startActivity(intent);
                        }
                    });

                } else {
                    // Cancelling first stops an earlier load for this recycled ImageView from
                    // landing after the placeholder is set.
                    Picasso.with(mContext).cancelRequest(holder.iv_lab_img);
                    holder.iv_lab_img.setImageResource(R.drawable.icon_img_normal);
                    holder.iv_lab_img.setOnClickListener(null);
                }
        return convertView;
    }

    /**
     * Holds each row's views, looked up once per inflated row.
     */
    static class ViewHolder {
        ImageView iv_lab_img, iv_lab_like;
        TextView tv_lab_title,tv_lab_desc, tv_lab_company, tv_lab_views, tv_lab_level;
    }
    /**
     * Sends the cancel with type "lab". A success removes the lab from the list and redraws, and a
     * failure only shows a toast.
     */
    private void delFav(String fav_id,final Lab item){
        // A new ResourceApi is built for each delete against the fixed API base address.
        ResourceApi resourceApi=ServiceGenerator.createService(ResourceApi.class, "https://service-host.example/api");
        // The token sent is what SharedPreferencesUtils.getParam returns for "key", with "key" as
        // the default, cast to String.
        resourceApi.cancelFav(fav_id,"lab",(String) SharedPreferencesUtils.getParam(mContext,"key","key"),new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                // Removal is by object, so the right lab goes even if rows moved while the request
                // was pending.
                data.remove(item);
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(mContext,"删除失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
