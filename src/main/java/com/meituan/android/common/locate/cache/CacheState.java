/*
 * Holds one process-wide on/off flag; it is volatile, so a value set on one thread is seen by
 * later reads on any other thread.
 */
package com.meituan.android.common.locate.cache;

public class CacheState {
    public static volatile boolean enabled = false;


    public static void setEnabled(boolean en) {
        enabled = en;
    }


    public static boolean isEnabled() {
        return enabled;
    }
}
