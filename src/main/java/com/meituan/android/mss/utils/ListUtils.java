/*
 * Null-safe emptiness check: a null or zero-size list counts as empty.
 */
package com.meituan.android.mss.utils;

import java.util.List;

public class ListUtils {

    public static <T> boolean isEmpty(List<T> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

}
