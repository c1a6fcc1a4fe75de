/*
 * Runs each scan request through a fixed list of precondition handlers before a scan starts, and
 * forwards stop and status calls straight to the scan API. startScan wraps the caller's listener
 * in a statistics listener, builds a chain context at index 0 over the handler list, and calls
 * proceed on it. Of all the handlers, only the last, the throttle handler, is built with the API.
 */
package com.android.scancenter.scan;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.android.scancenter.ScanCenter;
import com.android.scancenter.scan.api.ScanApi;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.chain.BatchSupportHandler;
import com.android.scancenter.scan.chain.BluetoothEnabledHandler;
import com.android.scancenter.scan.chain.LocationCheckHandler;
import com.android.scancenter.scan.chain.LocationServiceHandler;
import com.android.scancenter.scan.chain.PermissionCheckHandler;
import com.android.scancenter.scan.chain.ScanChainContextImpl;
import com.android.scancenter.scan.chain.ScanChainHandler;
import com.android.scancenter.scan.chain.ScanThrottleHandler;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.statistics.DefaultScanStatistics;
import com.android.scancenter.scan.statistics.ScanStatistics;
import com.android.scancenter.scan.statistics.StatisticsScanListener;

import java.util.Arrays;
import java.util.List;

public class ScanController {

    /**
     * Fixed-size list from Arrays.asList, in the order permission, Bluetooth enabled, location
     * service, location check, batch support, throttle; startScan hands it to the chain context
     * starting at index 0.
     */
    public final List<ScanChainHandler> chain;

    public final ScanApi api;

    /**
     * Used whenever ScanCenter.statistics is null, so startScan always gets a statistics listener.
     */
    public final ScanStatistics defaultStatistics = new DefaultScanStatistics();

    public final int scanLimit;

    public ScanController(ScanApi api) {
        this.api = api;
        this.scanLimit = 30;
        chain = Arrays.asList(
                new PermissionCheckHandler(),
                new BluetoothEnabledHandler(),
                new LocationServiceHandler(),
                new LocationCheckHandler(),
                new BatchSupportHandler(),
                new ScanThrottleHandler(api)
        );
    }

    /**
     * Reads ScanCenter's static field on every call, so a sink set later applies to scans started
     * afterwards. setting must not be null, because its tag is read to create the listener around
     * callBack.
     */
    public final StatisticsScanListener selectStatistics(ScanSetting setting, DeviceScanListener callBack) {
        ScanStatistics finalStatistics = ScanCenter.getStatistics();
        StatisticsScanListener statisticsScanListener;
        if (finalStatistics == null) {
            statisticsScanListener = defaultStatistics.createListener(setting.getTag(), callBack);
        } else {
            statisticsScanListener = finalStatistics.createListener(setting.getTag(), callBack);
        }
        return statisticsScanListener;
    }

    public boolean isScanning(@NonNull String business) {
        return api.isScanning(business);
    }


    @MainThread
    public void startScan(@NonNull Context context, ScanSetting setting, DeviceScanListener callBack, String business) {
        StatisticsScanListener statisticsScanListener = selectStatistics(setting, callBack);
        // Later stages see the statistics listener rather than the raw callBack, and index 0
        // starts at the first handler in the chain.
        new ScanChainContextImpl(0, chain, context, statisticsScanListener, setting, business).proceed();
    }

    @MainThread
    public void stopScan(ScanSetting setting, String business) {
        api.stopScan(setting, business);
    }

    @MainThread
    public void stopScans(String business) {
        api.stopScans(business);
    }


}
