/*
 * Wraps a caller's DeviceScanListener and forwards each event unchanged, after recording the start
 * time, the found-device count or the last failure in public volatile fields others can read. A
 * null caller listener is allowed; events are then only recorded.
 */
package com.android.scancenter.scan.statistics;

import android.support.annotation.NonNull;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/** Passes every event to the caller's listener and counts starts, devices and failures of one scan. */
public class StatisticsScanListener implements DeviceScanListener {
    private final String tag;
    private final DeviceScanListener callback;
    /**
     * Wall-clock milliseconds of the latest real start; 0 until one happens.
     */
    public volatile long startTime;
    /**
     * Counts every onDeviceFound call, repeats of a device included, and is never reset.
     */
    public volatile int deviceCount;
    public volatile Exception lastFailure;

    public StatisticsScanListener(String tag, DeviceScanListener callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public String getTag() {
        return tag;
    }

    public DeviceScanListener getCallback() {
        return callback;
    }

    @Override
    public void onStart(boolean isStart) {
        if (isStart) {
            // Only a real start stamps the time; onStart(false) is forwarded without changing it.
            startTime = System.currentTimeMillis();
        }
        if (callback != null) {
            callback.onStart(isStart);
        }
    }

    @Override
    public void onDeviceFound(@NonNull BleDevice device) {
        // The count is updated before forwarding, so it still counts if the caller's listener
        // throws.
        deviceCount++;
        if (callback != null) {
            callback.onDeviceFound(device);
        }
    }

    @Override
    public void onDeviceLost(@NonNull BleDevice device) {
        if (callback != null) {
            callback.onDeviceLost(device);
        }
    }

    @Override
    public void onScanResults(List<BleDevice> deviceList) {
        if (callback != null) {
            callback.onScanResults(deviceList);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Only the most recent failure is kept, and it is stored before forwarding.
        lastFailure = e;
        if (callback != null) {
            callback.onFailed(e);
        }
    }
}
