/*
 * Holds one process-wide flag, volatile so other threads see it once it is set.
 */
package com.meituan.android.common.locate.provider;

/** Whether cell-info collection has been set up (set by the SDK's init). */
public class CellInfoHelper {
    public static volatile boolean initialized;
}
