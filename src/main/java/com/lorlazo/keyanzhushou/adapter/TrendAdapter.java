/*
 * Binds Trend entries to item_trend rows, showing the title, the content with image and HTML tags
 * stripped, the author's name and avatar, the formatted time, and the first image found in the
 * content. A label shows where the theme was posted. circleId "0" with thclassId "5" or "6" marks
 * a question outside any circle: it gets a fixed label and, on tap, opens QaActivity with that
 * type. Any other theme shows its circle name and opens ThemeListActivity. Tapping the content
 * image opens ImagePreviewActivity, and tapping the avatar or name opens UserInfoActivity.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Trend;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.ui.activity.QaActivity;
import com.lorlazo.keyanzhushou.ui.activity.ThemeListActivity;
import com.lorlazo.keyanzhushou.ui.activity.UserInfoActivity;
import com.lorlazo.keyanzhushou.utils.DateUtils;
import com.lorlazo.keyanzhushou.utils.ImageUtils;
import com.lorlazo.keyanzhushou.widgets.RoundedImageView;

import java.util.List;

public class TrendAdapter extends BaseAdapter {

    private Context mContext = null;
    /**
     * Public list that getCount and getView read directly by position; being public, outside code
     * can replace it before notifying the adapter.
     */
    public List<Trend> data;

    public TrendAdapter(Context ctx, List<Trend> data) {
        mContext = ctx;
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
        return position;
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the row's layout params
            // from item_trend without adding the row to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_trend,
                    viewGroup, false);

            holder = new ViewHolder();
            holder.trendList = (RelativeLayout) convertView.findViewById(R.id.rl_trend);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_trend_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_trend_time);
            holder.tv_in_circle = (TextView) convertView.findViewById(R.id.tv_trend_in_circle);
            holder.tv_in_where = (TextView) convertView.findViewById(R.id.tv_in_where);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_trend_content);
            holder.iv_head_icon = (ImageView) convertView.findViewById(R.id.iv_trend_head);
            holder.iv_head_user_icon = (RoundedImageView) convertView.findViewById(R.id.iv_trend_user_head);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_trend_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Trend trend = data.get(position);

        // Taken from the raw content before any tags are stripped; null or empty means the theme
        // has no header image.
        final String themeImg = ImageUtils.getContentFirstImgUrl(trend.getThemeContent());

        holder.tv_title.setText(trend.getThemeName());
        // Image tags are removed first, then the remaining HTML tags, leaving plain text for the
        // preview.
        holder.tv_desc.setText(ImageUtils.HideHtmlTag(ImageUtils.HideImageTag(trend.getThemeContent())));
        holder.tv_user_name.setText(trend.getMemberName());
        holder.tv_time.setText(DateUtils.getStandardDate(trend.getThemeAddtime()));

        // Circle "0" with class "5" or "6" identifies the two question types; this test must stay
        // in step with the one in the click listener below.
        if (trend.getCircleId().equals("0") && trend.getThclassId().equals("5")) {
            holder.tv_in_circle.setText("问达人");
        } else if (trend.getCircleId().equals("0") && trend.getThclassId().equals("6")) {
            holder.tv_in_circle.setText("问专家");
        } else {
            holder.tv_in_circle.setText(trend.getCircleName());
        }

        // The prefix depends only on thclassId, so a class 5 or 6 theme inside a real circle still
        // reads as a question while showing its circle name.
        if (trend.getThclassId().equals("5") || trend.getThclassId().equals("6")) {
            holder.tv_in_where.setText("提问于");
        } else {
            holder.tv_in_where.setText("发帖于");
        }
        // When there is no URL the header image is hidden; the listener is still attached, but a
        // GONE view receives no taps.
        if (themeImg != null && !themeImg.equals("")) {
            holder.iv_head_icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(themeImg).into(holder.iv_head_icon);
        } else {
            holder.iv_head_icon.setVisibility(View.GONE);
        }
        // One Intent per bound row, shared by the four listeners below.
        final Intent intent = new Intent();
        holder.iv_head_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, ImagePreviewActivity.class);
                intent.putExtra("pic_url", themeImg);
                mContext.startActivity(intent);
            }
        });

        holder.tv_in_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label test is repeated at click time on the same captured trend; question
                // types pass QaCircleId "0" and QaType as string extras.
                if (trend.getCircleId().equals("0") && trend.getThclassId().equals("5")) {
                    intent.setClass(mContext, QaActivity.class);
                    intent.putExtra("QaCircleId", "0");
                    intent.putExtra("QaType", "5");
                    mContext.startActivity(intent);
                } else if (trend.getCircleId().equals("0") && trend.getThclassId().equals("6")) {
                    intent.setClass(mContext, QaActivity.class);
                    intent.putExtra("QaCircleId", "0");
                    intent.putExtra("QaType", "6");
                    mContext.startActivity(intent);
                } else {
                    // Circle themes pass the circle id and name plus detailType 1 as an int extra.
                    intent.putExtra("CircleId", trend.getCircleId());
                    intent.putExtra("CircleName", trend.getCircleName());
                    intent.putExtra("detailType", 1);
                    intent.setClass(mContext, ThemeListActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        // Avatar and name both open the author's profile with the same uid and uname extras.
        holder.iv_head_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, UserInfoActivity.class);
                intent.putExtra("uid", trend.getMemberId());
                intent.putExtra("uname", trend.getMemberName());
                mContext.startActivity(intent);
            }
        });

        holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(mContext, UserInfoActivity.class);
                intent.putExtra("uid", trend.getMemberId());
                intent.putExtra("uname", trend.getMemberName());
                mContext.startActivity(intent);
            }
        });
        // Avatar shows only for a non-null, non-empty URL and is resized to 40dp, e.g. density 2.0
        // gives (int)(80 + 0.5) = 80 px.
        if (trend.getMemberAvatar() != null && !trend.getMemberAvatar().equals("")) {
            holder.iv_head_user_icon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(trend.getMemberAvatar()).
                    resize((int) (40 * mContext.getResources().getDisplayMetrics().density + 0.5f),
                            (int) (40 * mContext.getResources().getDisplayMetrics().density + 0.5f)).into(holder.iv_head_user_icon);
        } else {
            holder.iv_head_user_icon.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Cached child views of one item_trend row, kept in the row's tag so getView skips
     * findViewById on reuse.
     */
    static class ViewHolder {
        RelativeLayout trendList;
        TextView tv_title;
        TextView tv_time;
        TextView tv_in_circle;
        TextView tv_in_where;
        TextView tv_desc;
        ImageView iv_head_icon;
        RoundedImageView iv_head_user_icon;
        TextView tv_user_name;
    }
}
