/*
 * Feeds a list of image URLs to a GridView, sizing each cell square and loading it with Picasso at
 * 90dp, center-cropped, at low priority, with the launcher icon on error. The cell width depends
 * on how many images there are. Exactly 1, 2 or 3 images give cells a third of the screen width
 * after 16dp margins on each side. Any other count derives the width from the GridView's own
 * width, spacing and padding over three columns, and also bypasses Picasso's memory cache. Tapping
 * a cell opens ImagePreviewActivity with that cell's URL.
 */
package com.lorlazo.keyanzhushou.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.ui.activity.ImagePreviewActivity;
import com.lorlazo.keyanzhushou.utils.SystemUtils;

import java.util.ArrayList;

/**
 * Theme grid image adapter
 */
public class ThemeGridImgAdapter extends BaseAdapter {

    /**
     * URL list whose size picks the sizing branch in getView and whose entries give the URL to
     * load and preview at each position.
     */
    private ArrayList<String> datas;
    private Context context;

    public ThemeGridImgAdapter(Context context, ArrayList<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_grid_image, null);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("tag", String.valueOf(datas.size()));
        // parent is cast to GridView, so this adapter must be attached to a GridView.
        GridView gv = (GridView) parent;
        int hspace = gv.getHorizontalSpacing();
        int columnCount = gv.getNumColumns();
        int columnWidth;
        // default sits just above case 9 and falls into it, so any count other than 1, 2 or 3
        // takes the GridView-based branch.
        switch (datas.size()) {
            default:
            case 9:
                columnCount = 3;
                // Width is the grid's inner width minus two horizontal gaps, split over three
                // columns, e.g. width 1080, spacing 10 and no padding gives (1080 - 20) / 3 = 353
                // px.
                columnWidth = (gv.getWidth() - hspace * 2 - gv.getPaddingLeft() - gv.getPaddingRight()) / columnCount;
                Log.e("adapter", "列数：" + String.valueOf(columnCount) + "item宽度" + String.valueOf(columnWidth));
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        columnWidth, columnWidth);

                holder.iv_image.setLayoutParams(layoutParams1);
                // Only this branch skips both reading and writing Picasso's memory cache; the 90dp
                // resize is independent of the cell width, e.g. density 3.0 gives (int)(270 + 0.5)
                // = 270 px.
                Picasso.with(holder.iv_image.getContext()).load(datas.get(position)).error(R.mipmap.ic_launcher).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).resize(
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f),
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f)).centerCrop().priority(Picasso.Priority.LOW).into(holder.iv_image);
                break;
            case 3:
                columnCount = 3;
                // Screen width minus 16dp on each side, divided by 3, e.g. 1080 px at density 3.0
                // gives 16dp = 48 px and (1080 - 96) / 3 = 328 px; context must be an Activity for
                // this cast.
                columnWidth = (SystemUtils.getScreen((Activity) context).widthPixels - (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f) * 2) / 3;
                Log.e("adapter", "列数：" + String.valueOf(columnCount) + "item宽度" + String.valueOf(columnWidth));
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                        columnWidth, columnWidth);
                holder.iv_image.setLayoutParams(layoutParams2);
                Picasso.with(holder.iv_image.getContext()).load(datas.get(position)).error(R.mipmap.ic_launcher).resize(
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f),
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f)).centerCrop().priority(Picasso.Priority.LOW).into(holder.iv_image);
                break;
            case 2:
                columnCount = 2;
                // Same third-of-screen width as the three-image case, so two images keep the cell
                // size of a three-column row.
                columnWidth = (SystemUtils.getScreen((Activity) context).widthPixels - (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f) * 2) / 3;
                Log.e("adapter", "列数：" + String.valueOf(columnCount) + "item宽度" + String.valueOf(columnWidth));
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                        columnWidth, columnWidth);
                holder.iv_image.setLayoutParams(layoutParams3);
                Picasso.with(holder.iv_image.getContext()).load(datas.get(position)).error(R.mipmap.ic_launcher).resize(
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f),
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f)).centerCrop().priority(Picasso.Priority.LOW).into(holder.iv_image);
                break;

            case 1:
                columnCount = 1;
                // A single image also gets the third-of-screen size, not the full width.
                columnWidth = (SystemUtils.getScreen((Activity) context).widthPixels - (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f) * 2) / 3;
                Log.e("adapter", "列数：" + String.valueOf(columnCount) + "item宽度" + String.valueOf(columnWidth));
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                        columnWidth, columnWidth);
                holder.iv_image.setLayoutParams(layoutParams4);
                Picasso.with(holder.iv_image.getContext()).load(datas.get(position)).error(R.mipmap.ic_launcher).resize(
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f),
                        (int) (90 * context.getResources().getDisplayMetrics().density + 0.5f)).centerCrop().priority(Picasso.Priority.LOW).into(holder.iv_image);
                break;
        }
        // The listener reads datas.get(position) at click time, so it previews whatever URL sits
        // at that index when tapped.
        final Intent intent = new Intent();
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(context, ImagePreviewActivity.class);
                intent.putExtra("pic_url", datas.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the single ImageView of an item_grid_image cell, kept in the cell's tag for reuse.
     */
    public static class ViewHolder {
        public ImageView iv_image;
    }
}
