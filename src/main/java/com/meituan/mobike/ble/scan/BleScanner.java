/*
 * Tag-keyed BLE scanning contract: check a tag, start a scan with settings and an optional
 * listener, stop it by tag, with ScannerFactory supplying implementations.
 */
package com.meituan.mobike.ble.scan;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;

public interface BleScanner {
    boolean isSupported(@NonNull String tag);

    void startScan(@NonNull ScanSetting scanSetting, @NonNull String tag, @Nullable DeviceScanListener deviceScanListener);

    void stopScan(@NonNull String tag);

    interface ScannerFactory {
        @NonNull
        BleScanner get();
    }
}
