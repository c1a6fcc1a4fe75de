// Stand-in for the React Native renderer's ReactTextView (the native view of a JS Text).
package com.facebook.react.views.text;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/** The native view of a JS Text. */
public class ReactTextView extends TextView {
    private int mNumberOfLines = Integer.MAX_VALUE;
    private TextUtils.TruncateAt mEllipsizeLocation = TextUtils.TruncateAt.END;

    public ReactTextView(Context context) {
        super(context);
    }

    public void setNumberOfLines(int numberOfLines) {
        mNumberOfLines = numberOfLines == 0 ? Integer.MAX_VALUE : numberOfLines;
        setMaxLines(mNumberOfLines);
        updateEllipsize();
    }

    /** Where a cut text shows "…"; null shows none. Only applies when the lines are limited. */
    public void setEllipsizeLocation(TextUtils.TruncateAt ellipsizeLocation) {
        mEllipsizeLocation = ellipsizeLocation;
        updateEllipsize();
    }

    private void updateEllipsize() {
        setEllipsize(mNumberOfLines == Integer.MAX_VALUE || mEllipsizeLocation == null ? null : mEllipsizeLocation);
    }
}
