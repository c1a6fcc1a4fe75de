/*
 * A plain FrameLayout that holds the views of one list item's content.
 */
package com.meituan.msc.mmpviews.perflist.item;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of one item of a performance list. */
public class RListCellView extends FrameLayout {
    public RListCellView(Context context) {
        super(context);
    }
}
