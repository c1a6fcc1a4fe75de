/*
 * Chooses the listener wrapper that a setting is registered with. Non-batch types get a
 * FilteredScanCallback. Type 3 gets a ScanResultDispatcher, but only when the underlying listener
 * is a BatchScanCallback. A null return means the setting must not be registered, and a non-null
 * listener has already been told the scan failed.
 */
package com.android.scancenter.scan.api.api21;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.BatchScanCallback;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.callback.FilteredScanCallback;
import com.android.scancenter.scan.callback.ScanResultDispatcher;
import com.android.scancenter.scan.callback.ScanResultListener;
import com.android.scancenter.scan.exception.BatchNotSupportedException;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.statistics.StatisticsScanListener;

public class ScanCallbackFactory {

    @Nullable
    public static ScanResultListener createBatchCallback(ScanSetting setting, DeviceScanListener callBack, @NonNull AbstractScanApi.DelayedScanHandler delayedScanHandler, AbstractScanApi.ScanResultHandler handler) {
        if (callBack instanceof BatchScanCallback) {

            return new ScanResultDispatcher((BatchScanCallback) callBack,
                    delayedScanHandler,
                    setting.getAdvertiseSetting(),
                    handler);
        }
        if (callBack != null) {
            callBack.onStart(false);
            callBack.onFailed(new BatchNotSupportedException(" batch scan callback ,please use AbsBleBatchScanCallBack "));
        }
        return null;
    }

    @Nullable
    public static ScanResultListener createCallback(ScanSetting setting, DeviceScanListener callBack, @NonNull AbstractScanApi.DelayedScanHandler delayedScanHandler, AbstractScanApi.ScanResultHandler handler) {
        // scan type 3 is a batch scan
        if (setting.getScanType() != 3) {

            // Non-batch listeners are passed on as given, statistics wrapper included, and a null
            // callBack still yields a listener.
            return new FilteredScanCallback(callBack,
                    delayedScanHandler,
                    setting.getAdvertiseSetting()

            );
        }

        DeviceScanListener target;

        // A statistics wrapper is unwrapped first, because the wrapper itself is not a
        // BatchScanCallback. The inner listener is then the one checked, wrapped, or told about a
        // failure.
        if (callBack instanceof StatisticsScanListener) {
            target = ((StatisticsScanListener) callBack).getCallback();
            return createBatchCallback(setting, target, delayedScanHandler, handler);
        } else {
            return createBatchCallback(setting, callBack, delayedScanHandler, handler);
        }

    }
}
