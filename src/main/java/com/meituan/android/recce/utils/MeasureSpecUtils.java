/*
 * Converts a Yoga size and measure mode into the packed int View.MeasureSpec format that Android
 * measurement uses.
 */
package com.meituan.android.recce.utils;

import android.view.View;

import com.facebook.yoga.YogaMeasureMode;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 提供 Yoga 测量模式和 Android 测量尺寸转换功能
 */
public class MeasureSpecUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7094850942548600017L);
    }

    /**
     * 根据测量模式将浮点数值转换为 Android 测量格式 int
     */
    public static int toMeasureSpec(float size, YogaMeasureMode measureMode) {
        if (PatchProxy.isSupport(new Object[]{new Float(size), measureMode}, null, changeQuickRedirect, 8294752)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(size), measureMode}, null, changeQuickRedirect, 8294752);
        }
        // The float size is truncated toward zero, e.g. 120.9 becomes 120 under EXACTLY or
        // AT_MOST.
        if (measureMode == YogaMeasureMode.EXACTLY) {
            return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.EXACTLY);
        } else if (measureMode == YogaMeasureMode.AT_MOST) {
            return View.MeasureSpec.makeMeasureSpec((int) size, View.MeasureSpec.AT_MOST);
        }
        // Any other mode, including UNDEFINED or null, gives UNSPECIFIED with size 0, so the
        // incoming size is ignored.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
