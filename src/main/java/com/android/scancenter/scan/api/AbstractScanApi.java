/*
 * Shared base for scan backends that routes raw scan events, posted as messages, from a private
 * HandlerThread to the listeners registered under a scan id. ScanResultHandler runs on that thread
 * and calls dispatchResult, dispatchBatchResults or onScanError. dispatchResult checks each
 * registered setting against advertise flags and its device filter. When a filter asks to stop, a
 * message goes to DelayedScanHandler, which calls stopScan on the main looper. The class also
 * keeps the last five scan start times and caches Bluetooth adapters by name.
 */
package com.android.scancenter.scan.api;

import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.api21.Api21ScanApi;
import com.android.scancenter.scan.callback.ScanResultListener;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.fliter.DeviceFilterResult;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.util.BluetoothAdapterWrapper;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractScanApi implements ScanApi {

    /**
     * Holds at most five elapsedRealtime values, oldest first; getTimestamps returns this same
     * list.
     */
    public final List<Long> timestamps = new ArrayList<>(5);
    /**
     * Adapter cache keyed by the caller's name; putAdapter never stores null.
     */
    public final ConcurrentHashMap<String, MtBluetoothAdapter> adapters = new ConcurrentHashMap<>();
    /**
     * Set in the constructor on the new HandlerThread's looper; scan callbacks post their results
     * here.
     */
    @NonNull
    public ScanResultHandler handler;
    /**
     * Runs on the main looper and receives what-code 2 messages whose payload is the ScanSetting
     * to stop.
     */
    public DelayedScanHandler delayedHandler = new DelayedScanHandler(this);

    public static void dispatchResultTo(AbstractScanApi api, int scanId, BleDevice device) {
        api.dispatchResult(scanId, device);
    }

    public static void dispatchBatchResultsTo(AbstractScanApi api, int scanId, List results) {
        api.dispatchBatchResults(scanId, results);
    }

    /**
     * Always the API-21 backend; each call builds a new instance, which starts its own
     * HandlerThread.
     */
    public static AbstractScanApi createDefault() {
        return new Api21ScanApi();
    }

    public abstract ScanController createScanner();


    /**
     * Holds the API weakly, so a message that arrives after the API has been collected is dropped.
     * arg1 carries the scan id, and for failures arg2 carries the error code.
     */
    public static final class ScanResultHandler extends Handler {
        public final WeakReference<AbstractScanApi> apiRef;

        public ScanResultHandler(Looper looper, AbstractScanApi api) {
            super(looper);
            apiRef = new WeakReference<>(api);
        }

        @Override
        public void handleMessage(Message msg) {
            AbstractScanApi api = this.apiRef.get();
            if (api != null) {
                int what = msg.what;
                switch (what) {
                    // single device result
                    case 0:
                        BleDevice bleDevice = (BleDevice) msg.obj;
                        if (bleDevice != null) {
                            dispatchResultTo(api, msg.arg1, bleDevice);
                        }
                        break;
                    // batch results
                    case 16:
                        List deviceList = (List) msg.obj;
                        if (deviceList != null) {
                            dispatchBatchResultsTo(api, msg.arg1, deviceList);
                        }
                        break;
                    // scan failure
                    case 1:
                        api.onScanError(msg.arg1, msg.arg2);
                        break;
                }
            }
        }
    }

    /**
     * Bound to the main looper so that stops run on the thread stopScan is annotated for; the API
     * is held weakly, as in ScanResultHandler.
     */
    public static class DelayedScanHandler extends Handler {
        public final WeakReference<ScanApi> apiRef;

        public DelayedScanHandler(@NonNull ScanApi enhanceScanApi) {
            super(Looper.getMainLooper());
            apiRef = new WeakReference<>(enhanceScanApi);
        }

        @Override
        public void handleMessage(Message msg) {
            ScanApi scanApi = apiRef.get();
            if (scanApi != null) {
                switch (msg.what) {
                    // scan duration elapsed, or the device filter asked to stop
                    case 2:
                        ScanSetting setting = (ScanSetting) msg.obj;
                        if (setting != null) {
                            // Ends a scan when its configured duration elapses or its device
                            // filter asks to stop it.
                            scanApi.stopScan(setting, setting.getBusiness());
                        }
                        break;
                }
            }
        }
    }


    public AbstractScanApi() {
        // Each instance starts its own thread, named after this class, and its looper drives
        // ScanResultHandler.
        HandlerThread handlerThread = new HandlerThread(AbstractScanApi.class.getSimpleName());
        handlerThread.start();
        handler = new ScanResultHandler(handlerThread.getLooper(), this);
    }

    public void recordScan() {
        recordTimestamp();
    }

    @Override
    public List<Long> getTimestamps() {
        return timestamps;
    }

    public void recordTimestamp() {
        // Example: with five times stored, index 0 is removed before the sixth is added, so the
        // size stays 5.
        if (timestamps.size() >= 5) {
            timestamps.remove(0);
        }

        timestamps.add(SystemClock.elapsedRealtime());
    }

    /**
     * Looks up or creates the adapter for pagerName. If creation returns null, it falls back to
     * the cached or newly created adapter for the default name. It returns a wrapper around
     * whichever adapter remains, even if both creations failed.
     */
    public BluetoothAdapterWrapper getAdapter(@NonNull String pagerName) {
        MtBluetoothAdapter adapter = adapters.get(pagerName);
        if (adapter == null) {
            adapter = Privacy.createBluetoothAdapter(pagerName);
            putAdapter(pagerName, adapter);
        }
        if (null != adapter) {
            return new BluetoothAdapterWrapper(adapter);
        }
        String defaultName = "lib-blescan";
        // When pagerName already is the default name, the cache was checked above, so only
        // creation is tried.
        if (!pagerName.equals(defaultName)) {
            adapter = adapters.get(defaultName);
        }
        if (adapter == null) {
            adapter = Privacy.createBluetoothAdapter(defaultName);
            // A freshly created default adapter is cached under pagerName, so the next call for
            // that name finds it in the first lookup.
            putAdapter(pagerName, adapter);
        }
        return new BluetoothAdapterWrapper(adapter);
    }

    public final void putAdapter(String pagerName, MtBluetoothAdapter ba) {
        if (ba != null) {
            adapters.put(pagerName, ba);
        }
    }

    /**
     * A duration of zero or less schedules nothing, and the scan runs until it is stopped
     * explicitly. Example: a duration of 10000 posts the stop 10000 ms later, and
     * DelayedScanHandler stops the setting under its own business.
     */
    public void scheduleTimeout(ScanSetting setting) {

        if (setting.getScanConfig().getScanDuration() > 0) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = setting;
            delayedHandler.sendMessageDelayed(msg, setting.getScanConfig().getScanDuration());
        }
    }

    public abstract void onScanError(int id, int i);

    @Nullable
    public abstract ConcurrentHashMap<ScanSetting, ScanResultListener> getScanMap(int scanId);


    /**
     * A null filter result rejects the device. Otherwise the listener is told first, and if the
     * filter asks, a stop for this setting is posted to the main thread instead of running here on
     * the background thread.
     */
    public final void dispatchDevice(BleDevice bleDevice, Map.Entry<ScanSetting, ScanResultListener> entry) {
        DeviceFilterResult<BleDevice> deviceFilterResult = entry.getKey().getScanConfig().getDeviceFilter().accept(bleDevice);
        if (null != deviceFilterResult) {
            entry.getValue().onDeviceFound(bleDevice);
            if (deviceFilterResult.shouldStopScan()) {
                delayedHandler.obtainMessage(2, entry.getKey()).sendToTarget();
            }
        }
    }

    /**
     * Runs on the background looper with the id from arg1, and an id with no registered map is
     * ignored. Each setting under the id is checked separately, so one device can reach several
     * listeners.
     */
    public final void dispatchResult(int id, BleDevice bleDevice) {
        ConcurrentHashMap<ScanSetting, ScanResultListener> scans = getScanMap(id);
        if (scans == null) {
            return;
        }
        Set<Map.Entry<ScanSetting, ScanResultListener>> scanSettings = scans.entrySet();
        for (Map.Entry<ScanSetting, ScanResultListener> entry : scanSettings) {
            int advertiseFlags = entry.getKey().getAdvertiseSetting().getAdvertiseFlags();
            // A value of 6 or more, or an API level below 26, turns the flag check off; otherwise
            // the device's connectability must be one the setting keeps (2 connectable, 4 not),
            // as for batch results.
            if (advertiseFlags >= 6 || Build.VERSION.SDK_INT < 26) {
                dispatchDevice(bleDevice, entry);
            } else {
                // Example: flags 2 with a connectable device gives 2 & 2 = 2, so the device is
                // delivered; flags 2 with a non-connectable device gives 2 & 4 = 0, so it is
                // skipped.
                if ((advertiseFlags & (bleDevice.isConnectable() ? 2 : 4)) != 0) {
                    dispatchDevice(bleDevice, entry);
                }
            }
        }
    }

    /**
     * Batch lists bypass the flag and device-filter checks here, and every listener under the id
     * receives the whole list.
     */
    public final void dispatchBatchResults(int id, @NonNull List<ScanResult> resultList) {
        ConcurrentHashMap<ScanSetting, ScanResultListener> scans = getScanMap(id);
        if (scans == null) {
            return;
        }
        Set<Map.Entry<ScanSetting, ScanResultListener>> scanSettings = scans.entrySet();
        for (Map.Entry<ScanSetting, ScanResultListener> entry : scanSettings) {
            entry.getValue().onResults(resultList);
        }
    }
}
