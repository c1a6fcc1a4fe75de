/*
 * Two modes a Diagnoser can be switched between with setMode.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

/** OFFLINE_TRACE does nothing, ONLINE_METRICS traces and reports the step. */
public enum TraceMode {
    OFFLINE_TRACE, ONLINE_METRICS
}
