/*
 * Immutable pair returned by a filter: the device it let through and the stop flag, both fixed at
 * construction.
 */
package com.android.scancenter.scan.fliter;

/** A device a scan filter accepted, and whether the scan should stop after it. */
public class DeviceFilterResult<T> {
    private final T device;
    private final boolean stopScan;

    public DeviceFilterResult(T device, boolean stopScan) {
        this.device = device;
        this.stopScan = stopScan;
    }

    public T getDevice() {
        return device;
    }

    public boolean shouldStopScan() {
        return stopScan;
    }
}
