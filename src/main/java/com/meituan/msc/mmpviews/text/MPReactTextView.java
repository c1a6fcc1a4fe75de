/*
 * Holds a TextConfig handed in through setupTextInfo and measures the view with TextView's own
 * measure, packing the measured width and height into one yoga long.
 */
package com.meituan.msc.mmpviews.text;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.msc.yoga.YogaMeasureOutput;

/** The text view of a text element; also measures a plain-string text element for layout. */
public class MPReactTextView extends TextView {
    private TextConfig textConfig;

    public MPReactTextView(Context context) {
        super(context);
    }

    /** Keeps the config the view's text and style were applied from. */
    public void setupTextInfo(TextConfig textConfig) {
        this.textConfig = textConfig;
    }

    /**
     * Measures the text set from textConfig; an AT_MOST 0 width means no width limit. Returns the
     * size as a yoga measure output.
     */
    public long measureTextSize(int widthSpec, int heightSpec, TextConfig textConfig) {
        // Example: AT_MOST with size 0 becomes UNSPECIFIED, so the text is measured at its full
        // desired width instead of being squeezed to zero.
        if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.AT_MOST && View.MeasureSpec.getSize(widthSpec) == 0) {
            widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        // The text and style must already be on the view, since measure works only on what the
        // view currently holds.
        measure(widthSpec, heightSpec);
        return YogaMeasureOutput.make(getMeasuredWidth(), getMeasuredHeight());
    }
}
