/*
 * Converts loosely typed values and falls back to a caller-supplied default: toInt parses only
 * Strings, and toStringOr renders any non-null value as text.
 */
package com.meituan.android.mrn.bindingx;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 值转换器。
 */
public class ValueConverter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Input that is not a String, including an Integer, returns defaultValue: toInt("42", 0) is
     * 42, while toInt(42, 0) and toInt("4x", 0) are 0. Parse failures such as overflow are caught
     * and also return the default.
     */
    public static int toInt(Object value, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, 6214392)) {
            return (int) PatchProxy.accessDispatch(new Object[]{value, new Integer(defaultValue)}, null, changeQuickRedirect, 6214392);
        } else if (value == null || !(value instanceof String)) {
            return defaultValue;
        } else {
            try {
                return Integer.parseInt((String) value);
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    /**
     * Returns a String unchanged and uses toString() for anything else; only null falls back, so
     * toStringOr(7, "x") gives "7".
     */
    public static String toStringOr(Object value, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{value, defaultValue}, null, changeQuickRedirect, 574506)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, defaultValue}, null, changeQuickRedirect, 574506);
        } else if (value == null) {
            return defaultValue;
        } else {
            if (value instanceof String) {
                return (String) value;
            } else {
                return value.toString();
            }
        }
    }
}
