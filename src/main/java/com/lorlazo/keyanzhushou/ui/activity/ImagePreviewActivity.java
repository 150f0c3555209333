/*
 * Loads the picture at the pic_url extra into one ImageView with Picasso, showing ic_img_error if
 * loading fails, and closes the screen when the image is tapped.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;

/**
 * Shows the picture of the extra "pic_url"; a tap closes it.
 */
public class ImagePreviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        ImageView iv_preview = (ImageView) findViewById(R.id.iv_preview);
        // Picasso loads asynchronously, so the view can stay empty briefly before the picture or
        // the error drawable appears.
        Picasso.with(this).load(getIntent().getStringExtra("pic_url")).error(R.drawable.ic_img_error).into(iv_preview);
        iv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
