/*
 * A plain FrameLayout for the label element; it adds no behaviour of its own.
 */
package com.meituan.msc.mmpviews.label;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of a label element: a container whose taps go to the control it labels. */
public class MPLabelView extends FrameLayout {
    public MPLabelView(Context context) {
        super(context);
    }
}
