/*
 * Contract between the controller and a scan backend: start and stop scans per setting and
 * business name, stop all scans for a business, report whether a business is scanning, and expose
 * recent scan start times.
 */
package com.android.scancenter.scan.api;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;

import java.util.List;

public interface ScanApi {

    @MainThread
    void stopScan(ScanSetting setting, String business);

    boolean startScan(ScanSetting setting, @NonNull String business, DeviceScanListener callBack);

    void stopScans(@NonNull String business);

    boolean isScanning(@NonNull String business);

    List<Long> getTimestamps();
}
