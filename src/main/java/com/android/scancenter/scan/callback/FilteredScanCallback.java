/*
 * Filters single-device scan reports before forwarding them to a DeviceScanListener. A device is
 * optionally deduplicated against a bounded recent-device cache and then stored there. When lost
 * reporting is on, a posted onDeviceLost goes out for the entry the cache pushed out. Errors are
 * posted through the delayed-scan handler, onFinish hands the cache contents to onScanResults, and
 * batch result lists are ignored.
 */
package com.android.scancenter.scan.callback;

import android.bluetooth.le.ScanResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.util.RecentDeviceCache;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描回调的默认实现类
 */
public class FilteredScanCallback implements ScanResultListener {

    //扫描结果回调接口
    @Nullable
    public final DeviceScanListener listener;

    /**
     * 设备缓存
     **/
    public final RecentDeviceCache<BleDevice> cache;

    @NonNull
    public final AbstractScanApi.DelayedScanHandler handler;

    //扫描的配置信息
    public final ScanSetting.ScanOptions scanOptions;

    public FilteredScanCallback(@Nullable DeviceScanListener listener,
                                @NonNull AbstractScanApi.DelayedScanHandler handler,
                                ScanSetting.ScanOptions scanOptions) {
        this.listener = listener;
        this.handler = handler;
        this.scanOptions = scanOptions;

        //缓存大小：未配置时默认50，最大200
        int deviceCacheSize = scanOptions.getCacheSize();
        // Non-positive sizes fall back to 50 and larger ones are capped at 200; for example 0
        // gives 50, 80 stays 80, and 500 becomes 200.
        deviceCacheSize = ( deviceCacheSize <= 0 )? 50: Math.min(200, deviceCacheSize);

        cache = new RecentDeviceCache<>( deviceCacheSize );
    }

    /**
     * Batch result lists are dropped; this callback only acts on per-device reports.
     */
    @Override
    public void onResults(List<ScanResult> scanResults) {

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
    public void onDeviceFound(BleDevice device) {

        //如果为空默认返回
        if (device == null) {
            return;
        }

        //开启去重时，已在缓存中的设备不再上报
        if (scanOptions.isDeduplicate()) {
            final AtomicBoolean exists = new AtomicBoolean(false);
            // A repeat is discarded before put, so a cached device is reported once while it stays
            // cached, and its cache entry is not refreshed.
            exists.getAndSet(cache.contains(device));
            if (exists.get()) {
                return;
            }
        }

        //添加到cache队列中
        final BleDevice lostDevice = cache.put(device);

        // The device is cached even with no listener, so onFinish still includes it; lostDevice is
        // null when put pushed nothing out.
        if (listener != null) {
            //添加到缓存后，返回到监听类中
            listener.onDeviceFound(device);

            //处理 lost
            if (scanOptions.isReportLost() && lostDevice != null) {
                // With lost reporting on, the device dropped from the recent cache to make room
                // is posted as lost through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ( listener != null ) {
                            listener.onDeviceLost(lostDevice);
                        }
                    }
                });
            }
        }
    }

    /**
     * 扫描结束后，通过 onScanResults 返回缓存的设备
     */
    @Override
    public void onFinish() {
        // Reports what the cache holds at this moment, at most the capped size, and runs on the
        // caller's thread rather than through the handler.
        if ( listener != null ) {
            listener.onScanResults(cache.getAll());
        }
    }
}
