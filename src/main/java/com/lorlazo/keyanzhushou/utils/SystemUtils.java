/*
 * Layout helpers that measure children by hand. One reads the display size; the others set a
 * ListView or GridView to the full height of its rows, so that it does not scroll on its own
 * inside a scrolling parent.
 */
package com.lorlazo.keyanzhushou.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SystemUtils {

    public static DisplayMetrics getScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Makes a ListView inside a ScrollView as tall as all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // The adapter builds each row fresh and it is measured. With 3 rows of 50 px and a 2 px
        // divider the height is 150 + 2×2 = 154, and an empty adapter gives 0.
        for (int i = 0; i < adapter.getCount(); i++) {
            height += measure(adapter.getView(i, null, listView));
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Makes a GridView inside a ScrollView as tall as all its rows of numColumns items.
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // Only the first item of each row is measured, stepping by numColumns: 7 items in 3
        // columns measure items 0, 3 and 6. numColumns must be at least 1, or the loop never
        // advances.
        for (int i = 0; i < adapter.getCount(); i += numColumns) {
            height += measure(adapter.getView(i, null, gridView));
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    public static void setGridViewHeightBasedOnChildren2(GridView gridView) {
        // Measuring settles the columns its layout gives; before that getNumColumns() is -1.
        measure(gridView);
        setGridViewHeightBasedOnChildren(gridView, Math.max(1, gridView.getNumColumns()));
    }

    private static int measure(View item) {
        // Unspecified specs let the view take its natural size, whatever its layout params ask
        // for.
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }
}
