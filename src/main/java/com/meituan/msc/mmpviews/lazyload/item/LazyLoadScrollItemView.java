/*
 * A plain FrameLayout holding one lazy-load scroll item; it adds no behaviour of its own.
 */
package com.meituan.msc.mmpviews.lazyload.item;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of one item of a lazy-load scroll view. */
public class LazyLoadScrollItemView extends FrameLayout {
    public LazyLoadScrollItemView(Context context) {
        super(context);
    }
}
