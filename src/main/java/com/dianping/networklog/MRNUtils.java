/*
 * Holds a process-wide overseas flag, false by default; volatile so a change is seen by all
 * threads.
 */
package com.dianping.networklog;

/** Build flags Logan reads: whether this is an overseas build (uploads go to the international host). */
public final class MRNUtils {
    public static volatile boolean isOverseas = false;

    private MRNUtils() {
    }
}
