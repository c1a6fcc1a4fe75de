/*
 * Combines switch lookups, a low-RAM check and helpers for lists of weak references. The switch
 * helpers read MachSwitches, where an unset key reads as false.
 */
package com.sankuai.waimai.mach.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * List helpers, including lists of weak references keyed by their target.
 */
public final class ListUtils {
    /** Switch (MachSwitches) for the disk manager's background clean-up. */
    public static final String SWITCH_DISK_CLEAN = "mach_disk_clean";
    /** Switch (MachSwitches) for cleaning bundles of the bundle manager. */
    public static final String SWITCH_BUNDLE_CLEAN = "mach_bundle_clean";
    /** Switch (MachSwitches) that turns the one-touch storage clean of bundles off. */
    public static final String SWITCH_ONE_CLICK_CLEAN_OFF = "mach_one_click_clean_off";

    private ListUtils() {
    }

    public static boolean isDiskCleanEnabled() {
        return MachSwitches.isEnabled(SWITCH_DISK_CLEAN);
    }

    public static boolean isBundleCleanEnabled() {
        return MachSwitches.isEnabled(SWITCH_BUNDLE_CLEAN);
    }

    public static boolean isOneClickCleanOff() {
        return MachSwitches.isEnabled(SWITCH_ONE_CLICK_CLEAN_OFF);
    }

    /** True on devices the system reports as low on memory. */
    public static boolean isLowDevice() {
        // Without an application context, the answer is false rather than an error.
        android.content.Context context = com.meituan.android.singleton.AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** The list without the references to target (and without cleared ones). */
    public static <T> CopyOnWriteArrayList<WeakReference<T>> excludeReference(List<WeakReference<T>> list, T target) {
        // A new list is always built, so the input is never changed. For example, an input of [A,
        // cleared, B] with target A gives [B].
        CopyOnWriteArrayList<WeakReference<T>> result = new CopyOnWriteArrayList<>();
        if (list == null) {
            return result;
        }
        for (WeakReference<T> ref : list) {
            if (ref == null) {
                continue;
            }
            T item = ref.get();
            // Comparison is by identity, not by equals.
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
        // Matches are collected first and removed afterwards, because removing entries while
        // iterating a plain list could throw ConcurrentModificationException.
        List<WeakReference<T>> removed = new ArrayList<>();
        for (WeakReference<T> ref : list) {
            // Matching is by identity, so a null target also removes cleared references.
            if (ref != null && ref.get() == target) {
                removed.add(ref);
            }
        }
        list.removeAll(removed);
    }
}
