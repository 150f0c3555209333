/*
 * Shows one NumberPicker filled with every item text of the adapter, with the first row selected,
 * and on confirm passes the adapter and the selected index to the listener.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.lorlazo.keyanzhushou.widgets.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Single-column picker over an AbstractWheelTextAdapter; 确定 reports the picked index.
 */
public class OnePickerDialog {
    private final AlertDialog dialog;

    public interface onSelectListener {
        void onSelect(AbstractWheelTextAdapter adapter, int index);
    }

    public OnePickerDialog(Context context, final AbstractWheelTextAdapter adapter, final onSelectListener listener) {
        final NumberPicker picker = new NumberPicker(context);
        final String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            // String.valueOf turns a null item text into "null".
            items[i] = String.valueOf(adapter.getItemTextAt(i));
        }
        CityPickerDialog.fill(picker, items);
        dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // An empty adapter gets one blank row from fill, and this check keeps that
                        // row from being reported as index 0.
                        if (items.length > 0) {
                            listener.onSelect(adapter, picker.getValue());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
