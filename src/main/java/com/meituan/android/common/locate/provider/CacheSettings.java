/*
 * Holds one process-wide flag, volatile so other threads see it once it is set.
 */
package com.meituan.android.common.locate.provider;

/** Whether the location cache settings have been loaded (set by the SDK's init). */
public class CacheSettings {
    public static volatile boolean initialized;
}
