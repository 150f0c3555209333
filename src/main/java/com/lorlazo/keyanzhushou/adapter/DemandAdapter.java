/*
 * Binds a list of demands to item_demand rows through a cached view holder. Each row shows the
 * title, poster name, formatted post and end times, view count, a readable type label, a favourite
 * icon, and a budget. A zero budget reads as negotiable. The poster's avatar is loaded at 25dp
 * square, or a default image is shown when no URL is given. When Shopnc.isHaveKey returns false,
 * tapping the avatar or the name opens UserInfoActivity for that poster.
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

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Demand;
import com.lorlazo.keyanzhushou.sdk.Shopnc;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.util.List;

public class DemandAdapter extends BaseAdapter {

    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    private Context mContext = null;
    /**
     * Read on every getCount and getView call; callers change it and then call
     * notifyDataSetChanged.
     */
    public List<Demand> data;

    public DemandAdapter(Context ctx, List<Demand> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public Object getItem(int i) {
        return null;
    }

    /**
     * The position doubles as the row id, so ids are not tied to a particular demand.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflating against the parent without attaching keeps the row root's layout parameters
        // from item_demand.
        if (view == null) {
            //创建新的View
            view = LayoutInflater.from(mContext).inflate(R.layout.item_demand, viewGroup, false);

            holder = new ViewHolder();
            holder.tv_demand_title = (TextView) view.findViewById(R.id.tv_demand_title);
            holder.tv_demand_budget = (TextView) view.findViewById(R.id.tv_demand_budget);
            holder.tv_demand_views = (TextView) view.findViewById(R.id.tv_demand_views);
            holder.tv_demand_username = (TextView) view.findViewById(R.id.tv_demand_username);
            holder.tv_demand_time = (TextView) view.findViewById(R.id.tv_demand_time);
            holder.tv_demand_cutoff = (TextView) view.findViewById(R.id.tv_demand_cutoff);
            holder.tv_demand_type = (TextView) view.findViewById(R.id.tv_demand_type);
            holder.iv_demand_like = (ImageView) view.findViewById(R.id.iv_demand_like);
            holder.iv_demand_user_avatar = (RoundedImageView) view.findViewById(R.id.iv_demand_user_avatar);
            view.setTag(holder);

        } else {
            //不是第一次加载，直接使用之前的View
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listeners below capture this row's demand.
        final Demand demand = data.get(i);
        // The exact string "0.00" marks an unset budget and shows "面议". Any other value is
        // prefixed with a yen sign, so "150.00" becomes "¥150.00". The budget must not be null
        // here.
        if (demand.getDemandBudget().equals("0.00")) {
            holder.tv_demand_budget.setText("面议");
        } else {
            holder.tv_demand_budget.setText("¥" + demand.getDemandBudget());
        }

        holder.tv_demand_title.setText(demand.getDemandName());
        holder.tv_demand_username.setText(demand.getMemberName());

        holder.tv_demand_time.setText(DateUtils.getStandardDate(demand.getDemandAddTime()));
        holder.tv_demand_cutoff.setText(DateUtils.TimeStamp2Date(demand.getDemandEndTime()));
        holder.tv_demand_views.setText(demand.getDemandClick());
        // Type codes "1" to "4" map to fixed labels, and any other code, including an empty
        // string, falls to the default "未知".
        switch (demand.getDemandType()) {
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

        // Status 0 shows the empty heart and 1 the filled one.
        if (demand.getFavStatus() == 0) {
            holder.iv_demand_like.setImageResource(R.drawable.icon_no_like);
        } else if (demand.getFavStatus() == 1) {
            holder.iv_demand_like.setImageResource(R.drawable.icon_like);
        }

        // Both null and an empty URL fall back to the bundled default avatar instead of calling
        // Picasso. The 25dp size converts to pixels with rounding, so density 3.0 gives 75.5,
        // truncated to 75.
        if (demand.getMemberAvatar() != null && !demand.getMemberAvatar().equals("")) {
            Picasso.with(mContext).load(demand.getMemberAvatar())
                    .resize((int) (mContext.getResources().getDisplayMetrics().density * 25.0F + 0.5F),
                            (int) (mContext.getResources().getDisplayMetrics().density * 25.0F + 0.5F))
                    .into(holder.iv_demand_user_avatar);
        } else {
            holder.iv_demand_user_avatar.setImageResource(R.drawable.ic_img_user_default);
        }

        // One Intent is shared by both listeners of this row; each tap sets the same class and
        // extras again before starting it.
        final Intent intent = new Intent();
        // The avatar and name listeners are attached only when Shopnc.isHaveKey returns false.
        if (!Shopnc.isHaveKey(mContext)) {
            holder.iv_demand_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    intent.setClass(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", demand.getMemberId());
                    intent.putExtra("uname", demand.getMemberName());
                    mContext.startActivity(intent);
                }
            });
            holder.tv_demand_username.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    intent.setClass(mContext, UserInfoActivity.class);
                    intent.putExtra("uid", demand.getMemberId());
                    intent.putExtra("uname", demand.getMemberName());
                    mContext.startActivity(intent);
                }
            });
        }

        return view;
    }

    /**
     * Caches a row's child views; it is stored as the view tag and read back when the view is
     * recycled.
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
