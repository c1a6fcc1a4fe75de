/*
 * Buffers devices reported one by one and hands them to the subclass in batches through
 * onBatchReady. flushBatch delivers whatever remains when the scan ends, then posts an empty
 * onScanResults call to the main thread.
 */
package com.android.scancenter.scan.callback;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.android.scancenter.scan.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量扫描结果回调
 */
public abstract class BatchScanCallback implements DeviceScanListener {

    public final List<BleDevice> devices = new ArrayList<>();

    @Override
    public final void onDeviceFound(@NonNull BleDevice device) {
        //缓存的设备数量达到100时先批量返回，再继续缓存
        if (devices.size() >= 100) {
            // The size check runs before the add, so the 101st device triggers delivery of the
            // first 100 and then starts the next batch; the subclass gets the live buffer, which
            // is emptied right after.
            onBatchReady(devices);
            devices.clear();
        }
        devices.add(device);
    }

    @WorkerThread
    public abstract void onBatchReady(@NonNull List<BleDevice> newDevices);

    @WorkerThread
    public final void flushBatch() {
        if (devices != null && !devices.isEmpty()) {
            onBatchReady(devices);
            devices.clear();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //扫描结束时在主线程回调一个空的结果列表
                onScanResults(new ArrayList<>());
            }
        });
    }

    //用于返回设备Lost的，批量没有这样的
    @Override
    public final void onDeviceLost(@NonNull BleDevice bleDevice) {
        //empty implement
    }

}
