/* Stand-in for Pinview (no registry serves that library): one text field whose typed text is the value. */
package com.goodiebag.pinview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Pinview extends EditText {
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getText().toString();
    }

    public void clearValue() {
        setText("");
    }
}
