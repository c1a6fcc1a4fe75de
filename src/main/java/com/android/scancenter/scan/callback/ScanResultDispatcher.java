/*
 * Converts platform scan results into BleDevice objects and feeds them to a BatchScanCallback.
 * Batch result lists are filtered and passed straight to onBatchReady. Single devices go through
 * the callback's buffering onDeviceFound. onFinish posts flushBatch through the result handler so
 * the leftover buffer is delivered, and errors are posted through the delayed-scan handler.
 */
package com.android.scancenter.scan.callback;

import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.WorkerThread;

import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统扫描数据的转发处理类
 */
@WorkerThread
public class ScanResultDispatcher implements ScanResultListener {

    @Nullable
    //底层扫描结果的监听类
    public final BatchScanCallback listener;

    //用于回调异常信息的Handler
    @NonNull
    public final AbstractScanApi.DelayedScanHandler handler;

    //扫描配置信息
    public final ScanSetting.ScanOptions scanOptions;

    //扫描结束时用于回调缓存结果的Handler
    public final AbstractScanApi.ScanResultHandler poster ;

    public ScanResultDispatcher(@Nullable BatchScanCallback listener, @NonNull AbstractScanApi.DelayedScanHandler handler, ScanSetting.ScanOptions scanOptions, AbstractScanApi.ScanResultHandler resultHandler) {
        this.scanOptions = scanOptions;
        this.listener = listener;
        this.handler = handler;
        this.poster = resultHandler;
    }

    /**
     * 批量扫描回调
     * @param benchResults */
    @Override
    public void onResults(@Nullable List<ScanResult> benchResults) {
        if (benchResults != null) {
            List<BleDevice> bleDevices = new ArrayList<>();
            for (ScanResult result : benchResults) {
                // Bit 2 selects connectable results and bit 4 non-connectable ones, so flags of 6
                // or more, or platform levels below 26, keep every result unfiltered and without
                // the connectable, PHY and legacy fields.
                if (scanOptions.getConnectableFlags() >= 6 || Build.VERSION.SDK_INT < 26) {
                    bleDevices.add( toBleDevice(result));

                } else {
                    //按可连接/不可连接的标志位过滤
                    boolean isScanConnectable = (scanOptions.getConnectableFlags() & (result.isConnectable() ? 2 : 4)) != 0;
                    if (isScanConnectable) {
                        BleDevice bleDevice = toBleDevice(result);
                        bleDevice.setConnectable(result.isConnectable());
                        bleDevice.setSecondaryPhy(result.getSecondaryPhy());
                        bleDevice.setLegacy(result.isLegacy());
                        bleDevices.add(bleDevice);
                    }
                }
            }
            if (listener != null) {
                // Batch lists bypass the callback's buffer and are delivered on the calling
                // thread; an empty list is still delivered when every result was filtered out.
                listener.onBatchReady(bleDevices);
            }
        }
    }

    @Override
    public void onError(Exception onError) {
        //将异常回调给监听者
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(onError);
                    }
                }
            });
        }
    }

    @Override
    public void onDeviceFound(@NonNull BleDevice device) {
        //添加真正扫描到的设备
        BatchScanCallback callback = getListener();
        // Single reports use the callback's buffering, so they surface in groups of 100 or at
        // flushBatch.
        if (callback != null) {
            callback.onDeviceFound(device);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final BleDevice toBleDevice(ScanResult result) {
        // The advertisement bytes are null when the result carries no scan record.
        return new BleDevice(
                result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), result.getTimestampNanos());
    }

    /**
     * 调用该方法表示返回数据结束了，如果是批量扫描的方式当前需要获取结束时缓存的数据信息
     */
    @Override
    public void onFinish() {
        if (listener != null) {
            // Flushing is posted rather than run inline, so it happens when the result handler
            // runs the task, not on the caller's stack.
            poster.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        BatchScanCallback callback = getListener();
                        if (callback != null) {
                            listener.flushBatch();
                        }
                    }
                }
            });
        }
    }

    private BatchScanCallback getListener() {
        return listener;
    }
}
