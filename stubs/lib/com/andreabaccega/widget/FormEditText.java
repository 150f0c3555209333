/* Stand-in for the FormEditText form-validation widget: testValidity() only requires a non-empty text. */
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class FormEditText extends EditText {

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean testValidity() {
        if (getText().length() > 0) {
            return true;
        }
        setError("此项不能为空");
        return false;
    }
}
