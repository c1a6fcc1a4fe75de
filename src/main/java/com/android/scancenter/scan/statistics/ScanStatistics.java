/*
 * Each call receives a scan's tag and the caller's listener and returns a StatisticsScanListener
 * that wraps them.
 */
package com.android.scancenter.scan.statistics;

import com.android.scancenter.scan.callback.DeviceScanListener;

/** Wraps a scan's listener to count what the scan does. */
public interface ScanStatistics {
    StatisticsScanListener createListener(String tag, DeviceScanListener callback);
}
