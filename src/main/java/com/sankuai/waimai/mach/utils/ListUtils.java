package com.sankuai.waimai.mach.utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * List helpers, including lists of weak references keyed by their target.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The list without the references to target (and without cleared ones). */
    public static <T> CopyOnWriteArrayList<WeakReference<T>> excludeReference(List<WeakReference<T>> list, T target) {
        CopyOnWriteArrayList<WeakReference<T>> result = new CopyOnWriteArrayList<>();
        if (list == null) {
            return result;
        }
        for (WeakReference<T> ref : list) {
            if (ref == null) {
                continue;
            }
            T item = ref.get();
            if (item != null && item != target) {
                result.add(ref);
            }
        }
        return result;
    }

    /** Removes the references to target from the list in place. */
    public static <T> void removeReference(List<WeakReference<T>> list, T target) {
        if (list == null) {
            return;
        }
        for (WeakReference<T> ref : list) {
            if (ref != null && ref.get() == target) {
                list.remove(ref);
            }
        }
    }
}
