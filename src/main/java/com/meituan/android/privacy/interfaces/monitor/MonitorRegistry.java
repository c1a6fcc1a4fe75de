/*
 * Holds a host-set LocationCacheWriter; it is null until assigned and volatile so every thread
 * sees it.
 */
package com.meituan.android.privacy.interfaces.monitor;

/** Hooks that the host sets for the privacy monitor. */
public class MonitorRegistry {
    public static volatile LocationCacheWriter locationCacheWriter;
}
