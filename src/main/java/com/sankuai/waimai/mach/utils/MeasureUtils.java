/*
 * Works out a ViewGroup's own height or width from a measure spec, and wraps a single view in a
 * container sized to include its margins. For an EXACTLY spec the size comes straight from the
 * spec. For AT_MOST and UNSPECIFIED the size is the farthest child edge, built from each child's
 * current position, measured size and padding. The children must therefore already be measured
 * and, for non-zero offsets, laid out before these methods are called.
 */
package com.sankuai.waimai.mach.utils;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.waimai.mach.widget.MachWrapperLayout;

public class MeasureUtils {
    static {
        PaladinFacade.recordId(7322378432876991160L);
    }

    public static int cachedSize = 0;

    /**
     * 计算 ViewGroup 高度
     * @param heightMeasureSpec 高度测量规格
     */
    public static int measureHeight(ViewGroup viewGroup, int heightMeasureSpec) {

        int height = 0;

        int specMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // Example: two children, one with top 0 and measured height 40, the other with top 50 and
        // height 30, both without padding, give max(40, 80) = 80. The AT_MOST limit is not applied
        // to this result.
        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {

            // 高度由子 View 决定
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View child = viewGroup.getChildAt(index);
                // getTop reflects the child's last layout pass, not this measure pass; the child's
                // own vertical padding is added on top of its measured height.
                height = Math.max(height,
                        child.getTop() + child.getMeasuredHeight() + child.getPaddingTop() + child.getPaddingBottom());
            }
        } else {
            // 直接从高度测量规格 heightMeasureSpec 解析
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        return height;
    }

    /**
     * 计算 ViewGroup 宽度
     * @param widthMeasureSpec 宽度测量规格
     */
    public static int measureWidth(ViewGroup viewGroup, int widthMeasureSpec) {

        int width = 0;

        int specMode = View.MeasureSpec.getMode(widthMeasureSpec);

        if (specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED) {

            // 宽度由子 View 决定
            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                View child = viewGroup.getChildAt(index);
                // Same rule as the height pass, on the horizontal axis: left edge plus measured
                // width plus horizontal padding, keeping the largest value.
                width = Math.max(width,
                                 child.getLeft() + child.getMeasuredWidth() + child.getPaddingLeft() + child.getPaddingRight());
            }
        } else {
            // 直接从宽度测量规格 widthMeasureSpec 解析
            width = View.MeasureSpec.getSize(widthMeasureSpec);
        }

        return width;
    }

    /**
     * Requires the view to already have layout params. Margins are folded into the wrapper's size,
     * so a 100-wide view with left margin 8 and right margin 12 gets a 120-wide wrapper.
     */
    public static ViewGroup wrapInGroup(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params.width;
        int height = params.height;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)params;
            width += marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            height += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }
        MachWrapperLayout machWrapperLayout = new MachWrapperLayout(view.getContext());
        // Plain LayoutParams carry no margins; the margin space already lives in the wrapper's
        // width and height.
        machWrapperLayout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        machWrapperLayout.addView(view);
        return machWrapperLayout;
    }
}
