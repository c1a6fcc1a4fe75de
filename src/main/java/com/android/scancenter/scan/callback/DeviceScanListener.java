package com.android.scancenter.scan.callback;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

/**
 * Bluetooth Scanning Interface
 */
public interface DeviceScanListener {
    /**
     * 扫描的开始/结束
     */
    @MainThread
    void onStart(boolean isStart);

    /**
     * 发现设备
     */
    @WorkerThread
    void onDeviceFound(@NonNull BleDevice device);

    /**
     * 设备丢失回调
     */
    @MainThread
    void onDeviceLost(@NonNull BleDevice device);

    /**
     * 扫描结果列表回调
     */
    @MainThread
    void onScanResults(List<BleDevice> deviceList);

    /**
     * 扫描产生异常
     */
    @MainThread
    void onFailed(Exception e);
}
