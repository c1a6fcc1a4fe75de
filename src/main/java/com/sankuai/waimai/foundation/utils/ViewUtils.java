/*
 * Static helpers that read the system status bar height in pixels and change a View's margins,
 * layout size or padding. Each setter keeps the current value for any side passed a marker value:
 * Integer.MIN_VALUE for margins and size, and any negative number for padding. Every method first
 * asks PatchProxy whether changeQuickRedirect handles it. If so, it returns whatever the dispatch
 * gives without running its own body.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewUtils {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1363528651302911783L);
    }

    /**
     * Shared by every method in this class as the target that PatchProxy checks before a method
     * runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] pairBuffer = new int[2];

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        if (PatchProxy
                .isSupport(new Object[]{context}, null, changeQuickRedirect, 12906286)) {
            return (int) PatchProxy
                    .accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12906286);
        }
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return 0;
        }
        // getIdentifier returns 0 when the platform has no such dimen, so the res > 0 check then
        // yields 0. getDimensionPixelSize converts the dimension to whole pixels for the device's
        // density.
        int res = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            return resources.getDimensionPixelSize(res);
        }
        return 0;
    }

    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (PatchProxy
                .isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
                        new Integer(bottom)}, null, changeQuickRedirect, 9037687)) {
            PatchProxy.accessDispatch(
                    new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
                            new Integer(bottom)}, null, changeQuickRedirect, 9037687);
            return;
        }
        if (v != null) {
            final ViewGroup.LayoutParams params = v.getLayoutParams();
            // Nothing changes if the view has no layout params or its params carry no margins, and
            // the caller gets no signal either way.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) params;
                if (left != Integer.MIN_VALUE) {
                    p.leftMargin = left;
                }
                if (top != Integer.MIN_VALUE) {
                    p.topMargin = top;
                }
                if (right != Integer.MIN_VALUE) {
                    p.rightMargin = right;
                }
                if (bottom != Integer.MIN_VALUE) {
                    p.bottomMargin = bottom;
                }
                // Margins are written into the existing params object, so setLayoutParams is
                // called again for the view to apply them and lay out again. Example:
                // setMargins(v, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, Integer.MIN_VALUE) sets
                // only topMargin to 10.
                v.setLayoutParams(p);
            }
        }
    }

    public static boolean setLayoutSize(final View view, final int pixelWidth,
            final int pixelHeight) {
        if (PatchProxy
                .isSupport(new Object[]{view, new Integer(pixelWidth), new Integer(pixelHeight)},
                        null, changeQuickRedirect, 6127842)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{view, new Integer(pixelWidth), new Integer(pixelHeight)}, null,
                    changeQuickRedirect, 6127842);
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Returns false and changes nothing if the view has no layout params yet; true means the
        // params were reassigned.
        if (layoutParams == null) {
            return false;
        }
        // Only Integer.MIN_VALUE is skipped, so -1 (MATCH_PARENT) and -2 (WRAP_CONTENT) are
        // applied like any pixel size.
        if (pixelWidth != Integer.MIN_VALUE) {
            layoutParams.width = pixelWidth;
        }
        if (pixelHeight != Integer.MIN_VALUE) {
            layoutParams.height = pixelHeight;
        }
        view.setLayoutParams(layoutParams);
        return true;
    }

    public static void setPadding(View v, int left, int top, int right, int bottom) {
        if (PatchProxy
                .isSupport(new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
                        new Integer(bottom)}, null, changeQuickRedirect, 543330)) {
            PatchProxy.accessDispatch(
                    new Object[]{v, new Integer(left), new Integer(top), new Integer(right),
                            new Integer(bottom)}, null, changeQuickRedirect, 543330);
            return;
        }
        if (v == null) {
            return;
        }
        // Unlike setMargins, any negative value keeps that side's current padding. For example,
        // setPadding(v, -1, 8, -1, -1) changes only the top padding to 8, so a negative padding
        // cannot be set through this method.
        v.setPadding(left < 0 ? v.getPaddingLeft() : left, top < 0 ? v.getPaddingTop() : top,
                right < 0 ? v.getPaddingRight() : right,
                bottom < 0 ? v.getPaddingBottom() : bottom);
    }
}
