/*
 * Turns bridge Dynamic values into booleans, doubles, strings, colours and pixel lengths with
 * lenient rules that never throw for bad text; the to and get methods are plain aliases for the as
 * readers. typeOf maps a null Dynamic to the Null type, so every switch sends it to its default
 * branch.
 */
package com.meituan.msc.mmpviews.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.uimanager.PixelUtil;

/**
 * Reads a prop value of a page element in the type a view wants; the page sends attributes as
 * strings, numbers or booleans, so each reader accepts all three.
 */
public class DynamicConverter {

    private static ReadableType typeOf(Dynamic value) {
        return value == null ? ReadableType.Null : value.getType();
    }

    /** A boolean attribute: true, a non-zero number, or any string but "" and "false". */
    public static boolean asBoolean(Dynamic value) {
        switch (typeOf(value)) {
            case Boolean:
                return value.asBoolean();
            case Number:
                // NaN also counts as true, because NaN != 0 holds.
                return value.asDouble() != 0;
            case String:
                // Example: "0" is true and "false" is false; the match is case-sensitive, so
                // "False" is true.
                return !TextUtils.isEmpty(value.asString()) && !"false".equals(value.asString());
            default:
                return false;
        }
    }

    public static boolean toBoolean(Dynamic value) {
        return asBoolean(value);
    }

    /** A number attribute; a string is parsed, anything else (or a bad string) is 0. */
    public static double asNumber(Dynamic value) {
        switch (typeOf(value)) {
            case Number:
                return value.asDouble();
            case String:
                try {
                    // Trimmed first, so " 12 " gives 12, while "12px" fails to parse and gives 0.
                    return Double.parseDouble(value.asString().trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            case Boolean:
                return value.asBoolean() ? 1 : 0;
            default:
                return 0;
        }
    }

    public static double toDouble(Dynamic value) {
        return asNumber(value);
    }

    public static double toNumber(Dynamic value) {
        return asNumber(value);
    }

    /** A text attribute; a whole number is written without a fraction; null when absent. */
    public static String asString(Dynamic value) {
        switch (typeOf(value)) {
            case String:
                return value.asString();
            case Number:
                double number = value.asDouble();
                // Example: 3.0 gives "3" and 2.5 gives "2.5"; NaN fails the equality and prints as
                // "NaN", and infinities are excluded because rint leaves them unchanged and the
                // long cast would turn them into a bounded number.
                return number == Math.rint(number) && !Double.isInfinite(number)
                        ? String.valueOf((long) number) : String.valueOf(number);
            case Boolean:
                return String.valueOf(value.asBoolean());
            default:
                return null;
        }
    }

    public static String toText(Dynamic value) {
        return asString(value);
    }

    public static String toStringValue(Dynamic value) {
        return asString(value);
    }

    public static String getStringValue(Dynamic value) {
        return asString(value);
    }

    /** The value as sent: a String, a Double, a Boolean, or null. */
    public static Object toValue(Dynamic value) {
        switch (typeOf(value)) {
            case String:
                return value.asString();
            case Number:
                return value.asDouble();
            case Boolean:
                return value.asBoolean();
            default:
                return null;
        }
    }

    /** A color attribute (#rgb, #rrggbb, #aarrggbb or a color name), or null when absent or not a color. */
    public static Integer asColor(Dynamic value) {
        if (typeOf(value) == ReadableType.Number) {
            // A number is taken as a packed ARGB int by a plain cast, with no range or format
            // check.
            return (int) value.asDouble();
        }
        String color = asString(value);
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        color = color.trim();
        // Android's Color.parseColor has no three-digit form, so #rgb is doubled digit by digit:
        // "#f0a" becomes "#ff00aa".
        if (color.length() == 4 && color.charAt(0) == '#') {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // Unknown colour names and malformed hex end here as null rather than an exception.
            return null;
        }
    }

    /** A length in dp (a number, or a string like "12" or "12px") in device pixels. */
    public static float toDimension(Dynamic value) {
        String text = asString(value);
        // Example: "12px" and the number 12 both reach parseDouble as "12", which
        // PixelUtil.toPixel then scales; null or unparseable text gives 0.
        if (text != null && text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return text == null ? 0 : PixelUtil.toPixel(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double getPixelValue(Dynamic value) {
        return toDimension(value);
    }
}
