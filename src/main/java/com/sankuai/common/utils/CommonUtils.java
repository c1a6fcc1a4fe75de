/*
 * Null and "" are invalid; whitespace such as " " still counts as valid.
 */
package com.sankuai.common.utils;

import android.text.TextUtils;

/** Small value checks. */
public class CommonUtils {
    /** A string is valid when it is neither null nor empty. */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }
}
