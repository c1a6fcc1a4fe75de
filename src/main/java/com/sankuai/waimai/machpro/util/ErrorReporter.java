/*
 * Static helpers with no state beyond one main-thread Handler. The parse methods accept any JS
 * value and never throw: null, unknown types and malformed text all give 0, false or the default.
 * Dimension helpers use the system display density, and the get and to methods at the end are
 * aliases of the parse ones.
 */
package com.sankuai.waimai.machpro.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.instance.MPInstance;

import java.util.Collection;

/**
 * MachPro helpers: reads JS values as Java types, converts dp/px, hands out the main-thread handler,
 * tells a bundle's business line and reports native errors of a page.
 */
public final class ErrorReporter {
    /**
     * Made once at class load; getMainHandler and getHandler return this same handler.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ErrorReporter() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }

    public static Handler getHandler() {
        return MAIN_HANDLER;
    }

    /** The business line of a bundle named "mach_pro_<biz>_<page>", else "". */
    public static String getBiz(String bundleName) {
        // For example, "mach_pro_food_home" and "mach_pro_food" both give "food", while
        // "other_food" or null gives "".
        if (TextUtils.isEmpty(bundleName) || !bundleName.startsWith("mach_pro_")) {
            return "";
        }
        String rest = bundleName.substring("mach_pro_".length());
        int end = rest.indexOf('_');
        return end > 0 ? rest.substring(0, end) : rest;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getErrorCode(CacheException e) {
        // -1 stands for a null exception.
        return e == null ? -1 : e.getErrorCode();
    }

    /** Logs a native error raised while a page runs, with the page's bundle and a description. */
    public static void report(MPInstance instance, Throwable e, MachBundle bundle, String extra) {
        String name = bundle == null ? "" : bundle.getBundleName();
        MPLog.error("native error | bundle " + name + " | " + extra + " | " + (e == null ? "" : e.toString()));
    }

    private static float density() {
        // System resources give the default display density, not that of any particular activity's
        // configuration.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        // Rounded to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * density());
    }

    public static float pxToDp(float px) {
        return px / density();
    }

    /** A JS length (a number or a number with "dp"/"px" suffix, both in dp) in pixels. */
    public static float parseDimension(Object value) {
        if (value instanceof Number) {
            return dp2px(((Number) value).floatValue());
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            // Either suffix is cut off and the number is read as dp, so at density 3 both "12dp"
            // and "12px" give 36.
            if (s.endsWith("dp") || s.endsWith("px")) {
                s = s.substring(0, s.length() - 2).trim();
            }
            try {
                return dp2px(Float.parseFloat(s));
            } catch (NumberFormatException ignored) {
                // Malformed text gives 0, as do null and other types.
                return 0;
            }
        }
        return 0;
    }

    public static float parseFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException ignored) {
                return 0;
            }
        }
        return 0;
    }

    public static int parseInt(Object value) {
        // Truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return (int) parseFloat(value);
    }

    public static boolean parseBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // Only the text true, in any case and with spaces trimmed, counts as true; "1" or "yes" as
        // text is false.
        return value instanceof String && "true".equalsIgnoreCase(((String) value).trim());
    }

    public static String parseString(Object value, String defaultValue) {
        // Only null gets the default; an empty string is returned as it is.
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getString(Object value, String defaultValue) {
        return parseString(value, defaultValue);
    }

    public static String getStringOrDefault(Object value, String defaultValue) {
        return parseString(value, defaultValue);
    }

    public static float getFloat(Object value) {
        return parseFloat(value);
    }

    public static float toFloat(Object value) {
        return parseFloat(value);
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }
}
