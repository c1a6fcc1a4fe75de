/*
 * Wraps the DynamicConverter readers with caller-given defaults: isAbsent treats a null Dynamic or
 * a Null-typed one as missing, and only then is the default returned. The one-argument getters
 * pass straight through and rely on the converter's own fallbacks.
 */
package com.meituan.msc.mmpviews.util;

import android.content.Context;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;

/** Reads prop values of page elements, with a default for an absent or unreadable value. */
public class DynamicParser {

    public static boolean getBoolean(Dynamic value) {
        return DynamicConverter.asBoolean(value);
    }

    public static boolean getBoolean(Dynamic value, boolean defaultValue) {
        return getBooleanWithDefault(value, defaultValue);
    }

    public static boolean getBooleanWithDefault(Dynamic value, boolean defaultValue) {
        return isAbsent(value) ? defaultValue : DynamicConverter.asBoolean(value);
    }

    /** A boolean; a string other than "true"/"false" gives the default. */
    public static boolean parseBoolean(Dynamic value, boolean defaultValue) {
        if (!isAbsent(value) && value.getType() == ReadableType.String) {
            String text = value.asString().trim();
            // Example: "true" gives true, "false" gives false and "yes" gives defaultValue;
            // non-string values follow asBoolean.
            return "true".equals(text) || (!"false".equals(text) && defaultValue);
        }
        return getBooleanWithDefault(value, defaultValue);
    }

    public static double getDouble(Dynamic value) {
        return DynamicConverter.asNumber(value);
    }

    public static double getDouble(Dynamic value, double defaultValue) {
        return getDoubleWithDefault(value, defaultValue);
    }

    public static double getDoubleWithDefault(Dynamic value, double defaultValue) {
        return isAbsent(value) ? defaultValue : DynamicConverter.asNumber(value);
    }

    /** A length in dp (number or "12px") in pixels of the context's screen; the default when absent. */
    public static float getPixels(Context context, Dynamic value, float defaultValue) {
        if (isAbsent(value)) {
            return defaultValue;
        }
        // Unlike DynamicConverter.toDimension, the scale is the context's display density: "12px"
        // at density 3 gives 36. A number such as 12 arrives here as the text "12".
        String text = DynamicConverter.asString(value).trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return Float.parseFloat(text) * context.getResources().getDisplayMetrics().density;
        } catch (NumberFormatException e) {
            // A value such as true or "auto" fails to parse and yields the default, not 0.
            return defaultValue;
        }
    }

    private static boolean isAbsent(Dynamic value) {
        return value == null || value.getType() == ReadableType.Null;
    }
}
