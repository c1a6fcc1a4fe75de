/*
 * Static helpers that build lists and sets from varargs, merge several collections into one new
 * list, render collections as text, and test for null or empty; each helper works on its arguments
 * alone, with no shared state.
 */
package com.meituan.msc.common.utils;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CollectionUtils {
    /**
     * A null array yields null rather than an empty list; otherwise the result is a new mutable
     * ArrayList in argument order, so later changes to it do not touch the array.
     */
    public static <T> List<T> asList(final T... data) {
        if (data == null) {
            return null;
        }

        final List<T> list = new ArrayList<>();
        Collections.addAll(list, data);
        return list;
    }

    /**
     * Duplicates collapse through HashSet equality, so asSet("a", "a", "b") has two elements, and
     * iteration order need not follow the argument order.
     */
    public static <T> Set<T> asSet(final T... data) {
        if (data == null) {
            return null;
        }

        final Set<T> list = new HashSet<>();
        Collections.addAll(list, data);
        return list;
    }

    /**
     * Null collections among the arguments are skipped, so concat(twoItems, null, oneItem) gives
     * three items in argument order; with no arguments the result is empty.
     */
    public static <T> List<T> concat(Collection<T>... collections) {
        final List<T> newList = new ArrayList<>();
        for (Collection<T> collection : collections) {
            if (collection != null) {
                newList.addAll(collection);
            }
        }
        return newList;
    }

    /**
     * Formats as {a, b}; an empty collection gives {} while a null one gives the text null.
     */
    public static <T> String collectionToString(@Nullable Collection<T> collection) {
        if (collection == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        boolean isThefistElement = true;
        for (T item : collection) {
            if (isThefistElement) {
                isThefistElement = false;
            } else {
                sb.append(", ");
            }
            sb.append(item.toString());
        }
        sb.append("}");
        return sb.toString();
    }

    public static <T> boolean isNullOrEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The items' texts joined with commas. */
    public static String join(Collection<?> collection) {
        // Null gives an empty string; a list holding 1 and 2 gives 1,2.
        if (collection == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : collection) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
