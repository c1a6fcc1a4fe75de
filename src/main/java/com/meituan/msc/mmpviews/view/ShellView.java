/*
 * A bare FrameLayout subclass with a single context constructor and no added behaviour.
 */
package com.meituan.msc.mmpviews.view;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain container view of an element (its children are placed by layout). */
public class ShellView extends FrameLayout {
    public ShellView(Context context) {
        super(context);
    }
}
