/*
 * A picker-view column built from a vertical PickerScrollView filling the column and two
 * PickerCoverView overlays added after it, so they draw on top. Selection goes through setValue,
 * which records a pending row when that row does not exist yet. The hierarchy listener retries the
 * pending row each time a row is added. onLayout sizes the covers to the space above and below one
 * row height at the centre.
 */
package com.meituan.msc.mmpviews.msiviews.pickerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerCoverView;
import com.meituan.msc.mmpviews.msiviews.pickerview.pickercolumn.PickerScrollView;
import com.meituan.msc.uimanager.InitialProps;
import com.meituan.msc.uimanager.ThemedReactContext;

/**
 * One column of a picker-view: its rows scroll vertically in the inner container and settle with
 * one row in the middle; covers above and below that row fade the others.
 */
public class MPPickerColumn extends FrameLayout {
    public final PickerScrollView scrollView;
    public final PickerCoverView topCover;
    public final PickerCoverView bottomCover;
    /** The row to select once the column has it (-1: none asked). */
    public int pendingValue = -1;

    public MPPickerColumn(int reactTag, ThemedReactContext context, InitialProps initialProps) {
        super(context);
        scrollView = new PickerScrollView(context);
        scrollView.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Rows can arrive after setValue; for example, value 3 is applied once the fourth
                // child exists, and until then each added row leaves it pending.
                if (pendingValue >= 0 && pendingValue < scrollView.getChildCount()) {
                    setValue(pendingValue);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        topCover = new PickerCoverView(context);
        topCover.setLineType(1);
        // The two covers get the same pair of white tints in reverse order, mirroring each other.
        topCover.setColors(0xf2ffffff, 0x99ffffff);
        addView(topCover);
        bottomCover = new PickerCoverView(context);
        bottomCover.setLineType(0);
        bottomCover.setColors(0x99ffffff, 0xf2ffffff);
        addView(bottomCover);
    }

    /** The container the column's rows are added to. */
    public ViewGroup getInnerContainer() {
        return scrollView;
    }

    /** Selects the row; a row not yet added is selected when it arrives. */
    public void setValue(int value) {
        // Stored first, so an out-of-range value stays pending; it is cleared only once the row
        // exists.
        pendingValue = value;
        if (value < 0 || value >= scrollView.getChildCount()) {
            return;
        }
        pendingValue = -1;
        // The index is written to the scroll view, its dispatcher and its scroll position, keeping
        // all three in step.
        scrollView.selectedIndex = value;
        scrollView.dispatcher.value = value;
        scrollView.setValue(value);
    }

    public int getValue() {
        return scrollView.selectedIndex;
    }

    /** The covers fill the height above and below the middle row. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // Example: if the column were 300 high and ITEM_HEIGHT were 50, each cover would be 125
        // high; a column shorter than one row gets zero-height covers.
        int coverHeight = Math.max(0, (height - PickerScrollView.ITEM_HEIGHT) / 2);
        layoutCover(topCover, 0, width, coverHeight);
        layoutCover(bottomCover, height - coverHeight, width, coverHeight);
    }

    private static void layoutCover(View cover, int top, int width, int height) {
        // The covers are measured and placed by hand after the FrameLayout's own layout pass,
        // overriding where that pass put them.
        cover.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        cover.layout(0, top, width, top + height);
    }
}
