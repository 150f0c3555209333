/*
 * A ViewPager whose own adapter makes one center-cropped ImageView per URL in its list and loads
 * each image through Picasso; setImageUris replaces the list and notifies the adapter.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlazo.keyanzhushou.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of images, one page a URL; swiping moves between them.
 */
public class SlideShowView extends ViewPager {

    private final List<String> uris = new ArrayList<>();

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image loads asynchronously, and a failed load shows the icon_img_normal
                // drawable.
                Picasso.with(getContext()).load(uris.get(position)).error(R.drawable.icon_img_normal).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setImageUris(List<String> imageUris) {
        // The URLs are copied into the adapter's own list, so later changes to the caller's list
        // leave the pages alone. The count change must be reported through notifyDataSetChanged,
        // or ViewPager throws IllegalStateException.
        uris.clear();
        uris.addAll(imageUris);
        getAdapter().notifyDataSetChanged();
    }
}
