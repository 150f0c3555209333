/*
 * Shows Expert beans in item_expert rows with name, research-direction text, introduction and a
 * round avatar that Picasso loads. Row views are recycled through a ViewHolder kept in each view's
 * tag. The list passed in is used directly, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Expert;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.util.List;

public class ExpertAdapter extends BaseAdapter {

    private Context mContext = null;
    public static final String BUNDLE_KEY_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";
    public List<Expert> data;

    public ExpertAdapter(Context ctx, List<Expert> data) {
        this.mContext = ctx;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the Expert at i. A position outside 0 to size-1 throws IndexOutOfBoundsException
        // from the list.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated against the parent so its layout params resolve, but
            // attachToRoot is false because the AdapterView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expert, viewGroup, false);
            holder.iv_avatar = (RoundedImageView) convertView.findViewById(R.id.iv_avatar);

            holder.tv_expert_name = (TextView) convertView.findViewById(R.id.tv_expert_name);
            holder.tv_expert_direction = (TextView) convertView.findViewById(R.id.tv_expert_direction);
            holder.tv_expert_desc = (TextView) convertView.findViewById(R.id.tv_expert_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //拿到当前Item的JavaBean
        final Expert msg = data.get(i);


        holder.tv_expert_desc.setText(msg.getMemberIntroduce());
        holder.tv_expert_direction.setText(msg.getMemberYjfx());
        holder.tv_expert_name.setText(msg.getMemberTruename());

        // Picasso cancels any earlier request aimed at this recycled ImageView and shows the
        // default portrait on error. The 70dp square is converted to pixels by density times 70
        // plus 0.5, truncated: density 1.5 gives 105.5, so 105 px, and density 2 gives 140 px.
        Picasso.with(mContext).load(msg.getMemberAvatar()).error(R.mipmap.default_user_portrait).resize((int) (70 * mContext.getResources().getDisplayMetrics().density + 0.5f), (int) (70 * mContext.getResources().getDisplayMetrics().density + 0.5f)).into(holder.iv_avatar);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_expert_name;
        TextView tv_expert_direction;
        TextView tv_expert_desc;
        RoundedImageView iv_avatar;
    }
}
