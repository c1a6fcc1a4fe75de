/*
 * Measures a RecyclerView.LayoutManager's children along one axis, so layout code can read
 * main-axis and cross-axis sizes without branching on orientation. createOrientationHelper picks
 * the horizontal or the vertical anonymous subclass. The horizontal helper reads width, left/right
 * padding and left/right margins; the vertical helper reads height and the top/bottom values. Each
 * helper keeps the layout manager it was built with and reads its current size on every call, so
 * results follow later re-layouts.
 */
package com.sankuai.waimai.mach.component.swiper.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class OrientationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Integer.MIN_VALUE is stored in lastTotalSpace at construction, a value no non-negative
     * measured space can equal.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;
    public RecyclerView.LayoutManager layoutManager;
    public int lastTotalSpace;
    public Rect tmpRect;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, this, changeQuickRedirect, 11478367)) {
            PatchProxy.accessDispatch(new Object[]{layoutManager}, this, changeQuickRedirect, 11478367);
            return;
        }
        this.lastTotalSpace = INVALID_SIZE;
        this.tmpRect = new Rect();
        this.layoutManager = layoutManager;
    }

    public abstract int getEndAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getStartAfterPadding();

    /**
     * Child size along the main axis, counting item decoration insets and the child's margins.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Child size along the cross axis, counting item decoration insets and margins.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * 0 selects horizontal and 1 selects vertical, matching RecyclerView.HORIZONTAL and VERTICAL;
     * any other value throws IllegalArgumentException, so callers must pass one of those two.
     */
    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        if (PatchProxy.isSupport(new Object[]{layoutManager, orientation}, null, changeQuickRedirect, 14525414)) {
            return (OrientationHelper) PatchProxy.accessDispatch(new Object[]{layoutManager, orientation}, null, changeQuickRedirect, 14525414);
        }
        switch (orientation) {
            case 0: // 水平
                return createHorizontalHelper(layoutManager);
            case 1: // 垂直
                return createVerticalHelper(layoutManager);
        }
        throw new IllegalArgumentException("invalid orientation");
    }

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, null, changeQuickRedirect, 3870933)) {
            return (OrientationHelper) PatchProxy.accessDispatch(new Object[]{layoutManager}, null, changeQuickRedirect, 3870933);
        }
        return new OrientationHelper(layoutManager) {
            // Example: width 1080 with 24 left and 24 right padding gives 1032.
            @Override
            public int getTotalSpace() {
                // Main axis: width less the left and right padding.
                return layoutManager.getWidth() - layoutManager.getPaddingLeft()
                        - layoutManager.getPaddingRight();
            }

            @Override
            public int getStartAfterPadding() {
                // Content starts after the left padding; padding 24 puts the first child's start
                // edge at 24.
                return layoutManager.getPaddingLeft();
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getWidth()
                        - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                // The cast needs layout params of type RecyclerView.LayoutParams; any other type throws
                // ClassCastException.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Example: decorated width 300 (child width plus decoration insets) with margins 8
                // and 8 gives 316.
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                // The cross axis of a horizontal helper is height, so this adds the top and bottom
                // margins to the decorated height.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }
        };
    }

    public static OrientationHelper createVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (PatchProxy.isSupport(new Object[]{layoutManager}, null, changeQuickRedirect, 11124769)) {
            return (OrientationHelper) PatchProxy.accessDispatch(new Object[]{layoutManager}, null, changeQuickRedirect, 11124769);
        }
        return new OrientationHelper(layoutManager) {
            // Main axis is height; for example, height 1920 with 40 top and 40 bottom padding
            // gives 1840.
            @Override
            public int getTotalSpace() {
                return layoutManager.getHeight()
                        - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getStartAfterPadding() {
                // On the vertical axis, content starts after the top padding.
                return layoutManager.getPaddingTop();
            }

            @Override
            public int getEndAfterPadding() {
                return layoutManager.getHeight() - layoutManager.getPaddingTop()
                        - layoutManager.getPaddingBottom();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                // The cast needs layout params of type RecyclerView.LayoutParams; any other type throws
                // ClassCastException.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                // Example: decorated height 200 with margins 10 and 10 gives 220.
                return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
                        + params.bottomMargin;
            }

            @Override
            public int getDecoratedMeasurementInOther(View view) {
                // The cross axis of a vertical helper is width, so this adds the left and right
                // margins to the decorated width.
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
                        + params.rightMargin;
            }
        };
    }
}
