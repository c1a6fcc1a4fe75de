/*
 * An MPView for the movable area. Child clipping is turned off, so movable children drawn past its
 * edges are still shown.
 */
package com.meituan.msc.mmpviews.moveable;

import android.content.Context;

import com.meituan.msc.mmpviews.view.MPView;

/** The view of a movable-area element: the bounds its movable views are dragged within. */
public class MoveAreaView extends MPView {
    public MoveAreaView(Context context) {
        super(context);
        setClipChildren(false);
    }
}
