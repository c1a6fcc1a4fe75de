/*
 * Builds a new StatisticsScanListener for each scan, passing the tag and the caller's listener
 * straight through; it keeps no state of its own.
 */
package com.android.scancenter.scan.statistics;

import com.android.scancenter.scan.callback.DeviceScanListener;

/** The statistics used when the app sets none: plain counting listeners. */
public class DefaultScanStatistics implements ScanStatistics {
    @Override
    public StatisticsScanListener createListener(String tag, DeviceScanListener callback) {
        return new StatisticsScanListener(tag, callback);
    }
}
