/*
 * Feeds a list of circles into item_circle rows and reuses each row's view holder when the list
 * recycles a view. For each row it fills the name, description, member and topic counts, and turns
 * the member-state code into a label. It also loads the circle's image by id into a 180dp square,
 * using the launcher icon as placeholder and error image; for example, density 2.0 gives 2.0 × 180
 * + 0.5 = 360.5, truncated to 360 px. Tapping a row opens ThemeListActivity for that circle when
 * the network is available. Tapping the label of a circle not yet joined opens JoinCircleActivity
 * for a result.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Circle;
import com.lorlazo.keyanzhushou.ui.activity.JoinCircleActivity;
import com.lorlazo.keyanzhushou.ui.activity.ThemeListActivity;
import com.lorlazo.keyanzhushou.utils.NetUtils;
import com.lorlazo.keyanzhushou.utils.ToastUtils;

import java.util.List;

public class CircleListAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Read on every getCount and getView call, so the list view sees a caller's change only after
     * notifyDataSetChanged.
     */
    public List<Circle> data;

    public CircleListAdapter(Context ctx, List<Circle> data) {
        this.mContext = ctx;
        this.data = data;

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
        // The position doubles as the row id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Child views are looked up only when a row is first inflated; recycled rows carry their
        // holder in the view tag.
        if (convertView == null) {
            //创建新的View

            LayoutInflater li = LayoutInflater.from(mContext);
            convertView = li.inflate(R.layout.item_circle, parent, false);

            holder = new ViewHolder();
            holder.relativeLayout = (LinearLayout) convertView.findViewById(R.id.rl_circle);
            holder.circle_title = (TextView) convertView.findViewById(R.id.tv_circle_title);
            holder.circle_desc = (TextView) convertView.findViewById(R.id.tv_circle_desc);
            holder.tv_member_state = (TextView) convertView.findViewById(R.id.tv_member_state);
            holder.circle_people = (TextView) convertView.findViewById(R.id.tv_circle_people);
            holder.tv_circle_themes = (TextView) convertView.findViewById(R.id.tv_circle_themes);
            holder.iv_circle = (ImageView) convertView.findViewById(R.id.itemimageview);
            convertView.setTag(holder);

        } else {
            //不是第一次加载，直接使用之前的View
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listeners below capture this row's circle rather than whatever the
        // row shows after recycling.
        final Circle circle = data.get(position);

        holder.circle_title.setText(circle.getCircleName());
        holder.circle_desc.setText(circle.getCircleDesc());
        // The counts get a unit suffix, so 12 members becomes "12人".
        holder.circle_people.setText(circle.getCircleMcount() + "人");
        holder.tv_circle_themes.setText(circle.getCircleThcount() + "话题");


        String state = null;
        // a recycled view may still carry the join listener of another circle
        holder.tv_member_state.setOnClickListener(null);
        // Only code "0" (not joined) makes the label clickable. Codes "2" and "3" share the joined
        // label, and a code outside "0" to "6" leaves state null, which TextView shows as empty
        // text.
        switch (circle.getMemberState()){
            case "0":
                state = "加入";
                holder.tv_member_state.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        Intent intent = new Intent();
                        // The cast below requires the adapter's context to be an Activity, and
                        // request code 2 lets that Activity pick out the join result in
                        // onActivityResult.
                        intent.setClass(mContext, JoinCircleActivity.class);
                        intent.putExtra("c_id",circle.getCircleId());
                        ((Activity)mContext).startActivityForResult(intent, 2);
                    }
                });
                break;
            case "1":
                state = "圈主";
                break;
            case "2":
                state = "已加入";
                break;
            case "3":
                state = "已加入"; break;
            case "4":
                state = "申请中"; break;
            case "5":
                state = "申请失败"; break;
            case "6":
                state = "禁言"; break;
        }

        holder.tv_member_state.setText(state);

        // set onclick thene list page

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The network is checked at tap time, not bind time, so a row bound while offline
                // still opens once the network returns.
                if(NetUtils.isNetworkAvalible(mContext)){
                    Intent intent = new Intent();
                    intent.putExtra("CircleId",circle.getCircleId());
                    intent.putExtra("CircleName", circle.getCircleName());
                    // The detail type and circle id and name travel as extras for
                    // ThemeListActivity to read.
                    intent.putExtra("detailType",1);
                    intent.setClass(mContext, ThemeListActivity.class);
                    mContext.startActivity(intent);
                }else {
                    ToastUtils.showToast(mContext,"当前网络不可用",Toast.LENGTH_SHORT);
                }

            }
        });


// Trigger the download of the URL asynchronously into the image view.
        Picasso.with(mContext).load("https://research-app.example/data/upload/circle/group/"+circle.getCircleId()+".jpg")
                .resize((int) (mContext.getResources().getDisplayMetrics().density * 180.0F + 0.5F),
                        (int) (mContext.getResources().getDisplayMetrics().density * 180.0F + 0.5F))
                .placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).into(holder.iv_circle);

        return convertView;
    }

    /**
     * Caches a row's child views; it is stored as the row's tag and read back whenever that view
     * is recycled.
     */
    static class ViewHolder {
        LinearLayout relativeLayout;
        TextView circle_title;
        TextView tv_member_state;
        TextView circle_desc;
        TextView tv_circle_themes;
        TextView circle_people;
        ImageView iv_circle;

    }


}
