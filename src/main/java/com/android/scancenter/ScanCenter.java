/*
 * Static entry point that forwards scan start, stop and status queries for a business name to one
 * shared ScanController. The nested holder builds that controller from the default scan API the
 * first time one of these methods touches it. An optional statistics sink can be set in the public
 * field; while it stays null the controller uses its own default.
 */
package com.android.scancenter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.statistics.ScanStatistics;

public class ScanCenter {

    public static class ScannerHolder {
        /**
         * Class loading of the holder defers building the scanner, and the HandlerThread its API
         * starts, until the first call that reads this field.
         */
        public static final ScanController scanner = AbstractScanApi.createDefault().createScanner();
    }

    @Nullable
    public static ScanStatistics statistics;

    @Nullable
    public static ScanStatistics getStatistics() {
        return statistics;
    }

    public static boolean isScanning(@NonNull String business) {
        return ScannerHolder.scanner.isScanning(business);
    }

    @MainThread
    public static void startScan(@NonNull Context context, ScanSetting setting, DeviceScanListener callBack, @NonNull String business) {
        ScannerHolder.scanner.startScan(context, setting, callBack, business);
    }

    @MainThread
    public static void stopScan(ScanSetting setting, String business) {
        ScannerHolder.scanner.stopScan(setting, business);
    }

    @MainThread
    public static void stopScans(String business) {
        ScannerHolder.scanner.stopScans(business);
    }
}
