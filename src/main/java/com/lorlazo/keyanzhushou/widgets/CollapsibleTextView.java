package com.lorlazo.keyanzhushou.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A text shown in a few lines; a tap opens it in full and another folds it again.
 */
public class CollapsibleTextView extends TextView implements View.OnClickListener {

    private static final int FOLDED_LINES = 4;

    /**
     * True while the whole text shows.
     */
    public boolean expanded;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setDesc(CharSequence desc, BufferType type) {
        setText(desc, type);
        setMaxLines(FOLDED_LINES);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
    }
}
