/*
 * One method serves both statuses, so implementers branch on the status argument.
 */
package com.meituan.android.mrn.component.pageview;

/**
 * Told when a page shown inside another page loads or fails (code and message tell why).
 */
public interface MRNPageViewCallback {
    void onStatusChanged(MRNPageStatus status, int code, String msg);
}
