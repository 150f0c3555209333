/*
 * Looks up the three title-bar views of an activity once, then sets their text, icons and click
 * listeners through setters that each return the builder, so calls can be chained.
 */
package com.lorlazo.keyanzhushou.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlazo.keyanzhushou.R;

/**
 * Fills the title bar (layout titlebar) of the given activity.
 */
public class TitleBuilder {

    private final ImageView ivLeft;
    private final TextView tvTitle;
    private final ImageView ivRight;

    /**
     * Must run after the activity's content view holding these ids is set; otherwise the lookups
     * give null and every setter throws.
     */
    public TitleBuilder(Activity context) {
        ivLeft = (ImageView) context.findViewById(R.id.titlebar_iv_left);
        tvTitle = (TextView) context.findViewById(R.id.titlebar_tv);
        ivRight = (ImageView) context.findViewById(R.id.titlebar_iv_right);
    }

    public TitleBuilder setTitleText(String text) {
        tvTitle.setText(text);
        return this;
    }

    public TitleBuilder setLeftImage(int resId) {
        // A resId of zero or less hides the icon (GONE, so it takes no space), and
        // setImageResource(0) clears it.
        ivLeft.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        ivLeft.setImageResource(resId);
        return this;
    }

    public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightImage(int resId) {
        ivRight.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
        ivRight.setImageResource(resId);
        return this;
    }

    public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
        ivRight.setOnClickListener(listener);
        return this;
    }
}
