/*
 * Builds a loading dialog without showing it: a horizontal row of a spinner followed by the
 * message text, in a Dialog of the given theme, for the caller to show and dismiss.
 */
package com.lorlazo.keyanzhushou.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Util {

    /**
     * A dialog with a spinner and the message.
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, int style) {
        LinearLayout layout = new LinearLayout(context);
        // Centres the message vertically beside the spinner.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context, style);
        dialog.setCancelable(cancelable);
        dialog.setContentView(layout);
        return dialog;
    }
}
