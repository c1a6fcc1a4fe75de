/*
 * Shared static stopwatch for nested preloads; a newer recordStartTime overwrites the start used
 * by any preload still running.
 */
package com.meituan.msi.container.nested.utils;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NestedPreloadTimer {
    public static long startTime;

    public static long getElapsedMillis(){
        return System.currentTimeMillis() - startTime;
    }
    public static void recordStartTime(){
        startTime = System.currentTimeMillis();
    }


}
