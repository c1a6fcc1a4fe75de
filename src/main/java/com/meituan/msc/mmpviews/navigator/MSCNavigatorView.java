/*
 * Gives the navigator element a view that is a HoverView with no behaviour of its own.
 */
package com.meituan.msc.mmpviews.navigator;

import android.content.Context;

import com.meituan.msc.mmpviews.view.HoverView;

/** The view of a navigator element: a hover view around its content. */
public class MSCNavigatorView extends HoverView {
    public MSCNavigatorView(Context context) {
        super(context);
    }
}
