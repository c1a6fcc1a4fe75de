/*
 * Turns color strings into ARGB ints and falls back to a default when the input is blank or cannot
 * be parsed. parseColor2 makes the same call with white as the default, and KLButton uses it for
 * the color strings that come from the style JSON.
 */
package com.rentenia.android.ui.kldialog.utils;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3497782170615072655L);
    }

    /**
     * Returns defValue for null, empty or whitespace-only input and for any exception thrown by
     * Color.parseColor. Otherwise the trimmed string is parsed, so " #ff0000 " gives opaque red.
     */
    public static int parseColorOrDefault(String colorString, @ColorInt int defValue) {
        Object[] objArr = {colorString, Integer.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect = ColorUtils.changeQuickRedirect;
        // If PatchProxy.isSupport reports a redirect for this method, the boxed result of
        // accessDispatch is unwrapped and returned, and the body below does not run.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16122481)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16122481)).intValue();
        }
        if (TextUtils.isEmpty(colorString) || TextUtils.isEmpty(colorString.trim())) {
            return defValue;
        }
        try {
            return Color.parseColor(colorString.trim());
        } catch (Exception e) {
            System.out.println(String.format("parseColor() error: %s", e.getMessage()));
            return defValue;
        }
    }

    public static int parseColor2(String colorString) {
        Object[] objArr = {colorString};
        ChangeQuickRedirect changeQuickRedirect = ColorUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16741783)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16741783)).intValue();
        }
        // A null or unparseable string yields Color.WHITE.
        return parseColorOrDefault(colorString, Color.WHITE);
    }
}
