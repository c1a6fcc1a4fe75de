/*
 * Text helpers for phone input. formatPhoneNumber strips all whitespace and regroups the digits as
 * 3-4-4. It relies on isAnyEmpty, which uses trimWhitespace, to turn blank input into an empty
 * string. getString resolves resources through the SDK's stored context.
 */
package com.meituan.epassport.base.utils;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;

import java.util.regex.Pattern;

public class PhoneStringUtils {

    /**
     * @param phoneNum 13888888888
     * @return 138 8888 8888
     */
    public static String formatPhoneNumber(String phoneNum) {

        // Whitespace-only input counts as empty here, so "   " yields "".
        if (isAnyEmpty(phoneNum)) {
            return "";
        }
        String phoneNumberWithoutSpace = removeWhitespace(phoneNum);

        if (phoneNumberWithoutSpace.length() <= 3) {
            return phoneNumberWithoutSpace;
        }

        // Groups are 3, then 4, then 4, then whatever remains: "12345" becomes "123 45", and the
        // thirteen digits "1234567890123" become "123 4567 8901 23".
        final StringBuilder phoneNumberFormatBuilder = new StringBuilder();
        phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(0, 3)).append(" ");

        if (phoneNumberWithoutSpace.length() <= 7) { // 大于3位，不超过7位
            phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(3));
            return phoneNumberFormatBuilder.toString();
        }
        phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(3, 7)).append(" ");

        if (phoneNumberWithoutSpace.length() <= 11) { // 大于7位，不超过11位
            phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(7));
            return phoneNumberFormatBuilder.toString();
        }

        phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(7, 11)).append(" ");
        phoneNumberFormatBuilder.append(phoneNumberWithoutSpace.substring(11));
        return phoneNumberFormatBuilder.toString();
    }

    /**
     * The SDK manager's context is used directly, so it must be set before this is called.
     */
    public static String getString(@StringRes int resId) {
        return EPassportSdkManager.getContext().getString(resId);
    }

    public static boolean isAnyEmpty(CharSequence... css) {
        // A call with no arguments or a null array counts as empty.
        if ((css == null) || (css.length == 0)) {
            return true;
        }
        for (final CharSequence cs : css) {
            // A single null or blank element makes the whole check true.
            if (cs == null || TextUtils.isEmpty(trimWhitespace(cs))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉字符串的左右两端的白空字符
     */
    public static CharSequence trimWhitespace(CharSequence source) {

        // Any char at or below the space character counts as whitespace, as in String.trim, so
        // control characters are trimmed too.
        int length = source.length();
        int left = 0, right = length;

        for (; left < right; left++)
            if (source.charAt(left) > ' ')
                break;

        for (; right > left; right--)
            if (source.charAt(right - 1) > ' ')
                break;

        // When nothing was trimmed, the original instance is returned rather than a copy.
        return (left > 0 || right < source.length()) ? source.subSequence(left, right) : source;
    }

    public static boolean isNoneEmpty(CharSequence... css) {
        return !isAnyEmpty(css);
    }

    /**
     * Java's default \s matches only ASCII whitespace, so full-width spaces survive
     * removeWhitespace.
     */
    public static final Pattern whitespacePattern = Pattern.compile("\\s+");

    public static String removeWhitespace(String s) {
        if (s != null)
            return whitespacePattern.matcher(s).replaceAll("");
        // Null input gives an empty string rather than null.
        return "";
    }
}
