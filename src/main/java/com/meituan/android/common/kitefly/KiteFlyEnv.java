/*
 * Process-wide debug switch; volatile, so a write on any thread is seen by all readers.
 */
package com.meituan.android.common.kitefly;

/** Environment of the log SDK: whether debug logging is on. */
public class KiteFlyEnv {
    public static volatile boolean isDebug;
}
