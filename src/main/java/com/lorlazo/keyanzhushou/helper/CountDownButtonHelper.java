/*
 * Drives a countdown on a TextView. start() disables the view and runs a CountDownTimer, which
 * rewrites the text on each tick. When the timer ends it restores the text captured at
 * construction, then calls the listener. The listener is read at finish time, so it can be set
 * after construction.
 */
package com.lorlazo.keyanzhushou.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a button: "N秒" + the suffix each interval, then its own text again.
 */
public class CountDownButtonHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final CharSequence text;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    public CountDownButtonHelper(final TextView button, final String suffix, int max, int interval) {
        this.button = button;
        this.text = button.getText();
        // max and interval are in seconds and are turned into milliseconds here; the long suffix
        // avoids int overflow on the multiplication.
        timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up to whole seconds, so 4300 ms left shows "5秒" followed by
                // the suffix, and the label reads 0 only when no time is left.
                button.setText((millisUntilFinished + 999) / 1000 + "秒" + suffix);
            }

            @Override
            public void onFinish() {
                button.setText(text);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }
}
