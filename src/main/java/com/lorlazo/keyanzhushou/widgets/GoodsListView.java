/*
 * A ListView that is also a Runnable: each run moves the vertical scroll offset mDistance one step
 * toward zero and posts itself again after 10 ms, until the offset reaches or passes zero and
 * snaps back to 0.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GoodsListView extends ListView implements Runnable{
    private float mLastDownY = 0;
    private int mDistance = 0;
    private int mStep = 10;
    private boolean mPositive = false;
    public GoodsListView(Context context) {
        super(context);
    }

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void run() {
        mDistance += (mDistance>0 ? -mStep:mStep);
        scrollTo(0,mDistance);

        // mPositive says which side of zero the offset started on, and the run stops once the
        // offset reaches or crosses zero from that side.
        if((mPositive && mDistance <= 0) || (!mPositive && mDistance >= 0)) {
            scrollTo(0, 0);
            mDistance = 0;
            mLastDownY = 0;
        } else {
            // The step grows by one each frame, so with mPositive true, offset 25 and step 10, the
            // offsets go 15, 4, then -8, and the -8 ends the run.
            mStep ++;
            postDelayed(this, 10);
        }
    }
}
