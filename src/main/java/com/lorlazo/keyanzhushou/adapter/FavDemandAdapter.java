/*
 * Lists the user's favourite Demand entries in item_demand rows. Each row shows a title, budget,
 * view count, poster name, post time, end date, a type label and the poster's avatar. The delete
 * icon calls delFav, which cancels the favourite through AchievementsTrans and, on success,
 * removes the Demand from the shared data list and refreshes the view. Tapping the avatar or
 * poster name opens UserInfoActivity with the poster's id and name, but only when Shopnc.isHaveKey
 * is false for the context.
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
import com.lorlazo.keyanzhushou.api.AchievementsTrans;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 收藏的需求适配器
 */

public class FavDemandAdapter extends BaseAdapter {

    private Context mContext = null;
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    /**
     * Shared with the caller by reference. delFav removes entries from it, and getCount and
     * getView read it.
     */
    public List<Demand> data;

    public FavDemandAdapter(Context ctx, List<Demand> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows are bound from data directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int postion, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // No recycled row is available, so inflate item_demand into the parent without attaching
        // it and cache its child views in a new ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_demand_title = (TextView) convertView.findViewById(R.id.tv_demand_title);
            holder.tv_demand_budget = (TextView) convertView.findViewById(R.id.tv_demand_budget);
            holder.tv_demand_views = (TextView) convertView.findViewById(R.id.tv_demand_views);
            holder.tv_demand_username = (TextView) convertView.findViewById(R.id.tv_demand_username);
            holder.tv_demand_time = (TextView) convertView.findViewById(R.id.tv_demand_time);
            holder.tv_demand_cutoff = (TextView) convertView.findViewById(R.id.tv_demand_cutoff);
            holder.tv_demand_type = (TextView) convertView.findViewById(R.id.tv_demand_type);
            holder.iv_demand_like = (ImageView) convertView.findViewById(R.id.iv_demand_like);
            holder.iv_demand_user_avatar = (RoundedImageView) convertView.findViewById(R.id.iv_demand_user_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //拿到当前Item的JavaBean
        final Demand msg = data.get(postion);

        holder.tv_demand_title.setText(msg.getDemandName());
        holder.tv_demand_budget.setText(msg.getDemandBudget());
        holder.tv_demand_username.setText(msg.getMemberName());
        // The add time and the end time go through two different DateUtils formatters, each taking
        // the bean's raw value.
        holder.tv_demand_time.setText(DateUtils.getStandardDate(msg.getDemandAddTime()));
        holder.tv_demand_cutoff.setText(DateUtils.TimeStamp2Date(msg.getDemandEndTime()));

        holder.tv_demand_views.setText(msg.getDemandClick());

        // Every row here is already a favourite, so the icon always shows the delete image.
        holder.iv_demand_like.setImageResource(R.drawable.icon_fav_del);

        // A String switch compares by hashCode and equals, so a null type throws
        // NullPointerException before default is reached. Codes "1" to "4" get named labels;
        // anything else, such as "5" or "", shows the unknown label.
        switch (msg.getDemandType()) {
            case "1":
                holder.tv_demand_type.setText("技术难题");
                break;
            case "2":
                holder.tv_demand_type.setText("技术咨询");
                break;
            case "3":
                holder.tv_demand_type.setText("专利购买");
                break;
            case "4":
                holder.tv_demand_type.setText("项目投资");
                break;
            default:
                holder.tv_demand_type.setText("未知");
                break;
        }
        // A null or empty avatar URL gets the default user image. Otherwise Picasso loads a 25dp
        // square: density 3 gives 75.5, so 75 px, and density 1.5 gives 38 px.
        if (msg.getMemberAvatar() != null && !msg.getMemberAvatar().equals("")) {
            Picasso.with(mContext).load(msg.getMemberAvatar()).resize((int) (25 * mContext.getResources().getDisplayMetrics().density + 0.5f), (int) (25 * mContext.getResources().getDisplayMetrics().density + 0.5f)).into(holder.iv_demand_user_avatar);
        } else {
            holder.iv_demand_user_avatar.setImageResource(R.drawable.ic_img_user_default);
        }
        // One Intent per bind, shared by both listeners below. Each click sets the target class
        // and both extras again before starting the activity.
        final Intent intent = new Intent();
        // Profile navigation is wired only when Shopnc.isHaveKey(mContext) returns false.
        if (!Shopnc.isHaveKey(mContext)) {
            holder.iv_demand_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", msg.getMemberId());
                    intent.putExtra("uname", msg.getMemberName());
                    mContext.startActivity(intent);
                }
            });
            holder.tv_demand_username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", msg.getMemberId());
                    intent.putExtra("uname", msg.getMemberName());
                    mContext.startActivity(intent);
                }
            });
        }

        // The listener captures msg, so the id and the object passed to delFav both belong to the
        // Demand bound to this view.
        holder.iv_demand_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delFav removes this row's item from the list, wherever it is by then.
                delFav(msg.getDemandId(), msg);
            }
        });
        return convertView;
    }

    /**
     * Sends fav_id and the key read from SharedPreferences. Retrofit delivers the callback later
     * on Android's main thread, so the toast and the list change run on the UI thread.
     */
    private void delFav(String fav_id, final Demand item) {
        AchievementsTrans achievementsTrans = ServiceGenerator.createService(AchievementsTrans.class, "https://service.example/api");
        achievementsTrans.cancelFavDemand(fav_id, (String) SharedPreferencesUtils.getParam(mContext, "key", "key"), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                // Removes by equality rather than by position, then notifyDataSetChanged makes the
                // list redraw with one row fewer.
                data.remove(item);
                FavDemandAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only shows a toast; data is left unchanged.
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Caches one item_demand row's child views between binds.
     */
    static class ViewHolder {
        TextView tv_demand_title;
        TextView tv_demand_budget;
        TextView tv_demand_views;
        TextView tv_demand_username;
        TextView tv_demand_time;
        TextView tv_demand_cutoff;
        TextView tv_demand_type;

        ImageView iv_demand_like;

        RoundedImageView iv_demand_user_avatar;
    }
}
