/*
 * A FrameLayout with only a context constructor; it adds no behaviour of its own.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of a container element (view, movable-area...): its children are placed by layout. */
public class MPView extends FrameLayout {
    public MPView(Context context) {
        super(context);
    }
}
