/* Stand-in for FadingTextView (no registry serves that library): a plain TextView that shows its text. */
package com.tomer.fadingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FadingTextView extends TextView {
    public FadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
