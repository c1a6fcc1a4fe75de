/*
 * A plain TextView that shows whatever text its shadow node set on it.
 */
package com.meituan.msc.mmpviews.richtext;

import android.content.Context;
import android.widget.TextView;

/** The view of a rich-text element: the styled text its shadow node built. */
public class MPRichTextView extends TextView {
    public MPRichTextView(Context context) {
        super(context);
    }
}
