/*
 * Collects process-wide config listeners, skipping null and ones already present. Nothing in this
 * class calls them.
 */
package com.meituan.android.common.locate.reporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of the location SDK's preference config. */
public class LocatorPreferences {
    public interface OnConfigChangedListener {
        void onConfigChanged();
    }

    /**
     * A copy-on-write list can be iterated while other threads register, without locking.
     */
    public static final List<OnConfigChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static void registerListener(OnConfigChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
