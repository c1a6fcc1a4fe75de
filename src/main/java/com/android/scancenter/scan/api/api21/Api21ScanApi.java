/*
 * Backend on the API-21 scanner in which one platform scan per scan type is shared by every
 * setting of that type. Each type has a map of settings to listeners, a flag that is true while
 * its platform scan runs, and one cached callback. startScan starts the platform scan only when
 * the flag is not set; otherwise it just registers the setting. stopScan removes one setting, and
 * once a type's map is empty it stops the platform scan and clears the flag. onScanError drops the
 * whole map for a type and notifies each of its listeners.
 */
package com.android.scancenter.scan.api.api21;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.callback.ScanResultListener;
import com.android.scancenter.scan.exception.BluetoothDisabledException;
import com.android.scancenter.scan.exception.BluetoothUnavailableException;
import com.android.scancenter.scan.exception.ScanAlreadyStartedException;
import com.android.scancenter.scan.exception.ScanErrorException2;
import com.android.scancenter.scan.setting.ScanSetting;
import com.android.scancenter.scan.util.BluetoothAdapterWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(21)
public class Api21ScanApi extends AbstractScanApi {

    /**
     * Keyed by scan type; a type's map is created with its first setting in addScan and removed
     * only by onScanError.
     */
    public final HashMap<Integer, ConcurrentHashMap<ScanSetting, ScanResultListener>> scanMaps = new HashMap<>(3);
    /**
     * True while the platform scan for that type runs; a missing or false entry means the next
     * startScan has to start it.
     */
    public final ConcurrentHashMap<Integer, Boolean> batchEnabled = new ConcurrentHashMap<>(3);
    /**
     * One callback per scan type. Android's stopScan needs the same callback instance that started
     * the scan, so it is cached here.
     */
    public final ConcurrentHashMap<Integer, Api21ScanCallback> callbacks = new ConcurrentHashMap<>(3);

    /**
     * Compares business with each setting's tag, not its business field, and returns true at the
     * first match across all types.
     */
    @Override
    public boolean isScanning(@NonNull String business) {
        if (scanMaps.size() == 0) {
            return false;
        } else {
            Set<Map.Entry<Integer, ConcurrentHashMap<ScanSetting, ScanResultListener>>> entrySet = scanMaps.entrySet();
            for (Map.Entry<Integer, ConcurrentHashMap<ScanSetting, ScanResultListener>> entry : entrySet) {

                ConcurrentHashMap<ScanSetting, ScanResultListener> value = entry.getValue();
                if (value != null) {
                    Set<ScanSetting> set = value.keySet();
                    for (ScanSetting setting : set) {
                        if (business.equals(setting.getTag())) {
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }

    @Override
    public boolean startScan(ScanSetting setting, @NonNull String business, DeviceScanListener callBack) {
        Boolean enabled = batchEnabled.get(setting.getScanType());
        // If the platform scan for this type is already running, the setting is only registered:
        // no adapter check is made and no timestamp is recorded.
        if (null != enabled && enabled) {
            addScan(setting, callBack);
            return true;
        }
        BluetoothAdapterWrapper adapter = getAdapter(business);
        if (!adapter.isAvailable()) {
            if (callBack != null) {
                callBack.onFailed(new BluetoothUnavailableException());
            }
            return false;
        }
        // Type 2 scans at low latency and the others at balanced mode; only type 3 gets a non-zero
        // report delay, and only when batching is supported.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(getScanMode(setting))
                .setReportDelay(getReportDelay(setting)).build();
        // An empty ScanFilter matches every advertisement, so per-setting filtering happens later
        // in dispatchResult. The result is stored even when false, which leaves the flag unset so
        // the next call tries again.
        enabled = adapter.startScan(Collections.singletonList(new ScanFilter.Builder().build()), settings, getCallback(setting.getScanType()));
        batchEnabled.put(setting.getScanType(), enabled);
        if (enabled) {
            recordScan();
            addScan(setting, callBack);
        } else if (callBack != null) {
            // On failure the listener gets onStart(false) first and then the adapter's error code
            // and message.
            callBack.onStart(false);
            callBack.onFailed(new BluetoothDisabledException(adapter.getErrorCode(), adapter.getErrorMessage()));
        }
        return enabled;
    }

    @Override
    public void stopScan(ScanSetting setting, String business) {

        // Stopping a setting that is not registered changes nothing: its map is either missing,
        // empty, or left non-empty by the remove.
        ConcurrentHashMap<ScanSetting, ScanResultListener> scans = getScanMap(setting.getScanType());

        if (scans == null) {
            return;
        }

        // A map that is already empty returns here, so removeCallback is not repeated for that
        // type.
        if (scans.isEmpty()) {
            return;
        }

        ScanResultListener listener = scans.remove(setting);

        if (listener != null) {
            listener.onFinish();
        }

        // Only removing a type's last setting stops its platform scan; business selects the
        // adapter used to stop it.
        if (scans.isEmpty()) {
            removeCallback(setting.getScanType(), business);
        }

    }

    @Override
    public void onScanError(int id, int errorCode) {
        // The whole map for the id is removed first, so later results carrying this id find no map
        // and are dropped.
        ConcurrentHashMap<ScanSetting, ScanResultListener> scans = scanMaps.remove(id);

        ScanSetting setting = null;

        if (scans != null) {
            Set<Map.Entry<ScanSetting, ScanResultListener>> scansEntrySet = scans.entrySet();
            for (Map.Entry<ScanSetting, ScanResultListener> entry : scansEntrySet) {
                entry.getValue().onError(new ScanErrorException2(errorCode));
                // Only the last setting seen is kept, to supply a business for removeCallback. If
                // the map was missing or empty, the callback stays cached and the flag is left
                // unchanged.
                setting = entry.getKey();
            }
        }
        if (setting != null) {
            removeCallback(id, setting.getBusiness());
        }

    }

    /**
     * Calls are serialized on this object. The first setting of a type creates its map, a
     * different later setting joins that map, and an equal setting already present gets
     * onStart(false) and ScanAlreadyStartedException. onStart(true) and the timeout are issued
     * only when the factory returns a listener. On a null return the setting is not registered,
     * and the factory has already notified any non-null listener.
     */
    public final synchronized void addScan(@NonNull ScanSetting setting, DeviceScanListener deviceScanListener) {
        ConcurrentHashMap<ScanSetting, ScanResultListener> scans = scanMaps.get(setting.getScanType());
        ScanResultListener callback;
        if (scans == null) {
            scans = new ConcurrentHashMap<>(2);
            callback = ScanCallbackFactory.createCallback(setting, deviceScanListener, delayedHandler, handler);
            if (null != callback) {
                scans.put(setting, callback);
                scanMaps.put(setting.getScanType(), scans);
                if (deviceScanListener != null) {
                    deviceScanListener.onStart(true);
                }
                scheduleTimeout(setting);
            }
        } else {
            if (!scans.containsKey(setting)) {
                callback = ScanCallbackFactory.createCallback(setting, deviceScanListener, delayedHandler, handler);
                if (null != callback) {
                    scans.put(setting, callback);
                    if (deviceScanListener != null) {
                        deviceScanListener.onStart(true);
                    }
                    scheduleTimeout(setting);
                }

            } else if (deviceScanListener != null) {
                deviceScanListener.onStart(false);
                deviceScanListener.onFailed(new ScanAlreadyStartedException());
            }
        }
    }

    @Override
    public void stopScans(@NonNull String business) {

        // Settings are collected first and stopped afterwards, so nothing is removed while the
        // maps are being walked. Matching is by tag, but each stop uses the setting's own business
        // to pick the adapter.
        List<ScanSetting> scans = findScansByTag(business);
        if (!scans.isEmpty()) {
            for (ScanSetting setting : scans) {
                stopScan(setting, setting.getBusiness());
            }
        }


    }

    @NonNull
    public final List<ScanSetting> findScansByTag(@NonNull String tag) {
        List<ScanSetting> scans = new ArrayList<>();

        Collection<ConcurrentHashMap<ScanSetting, ScanResultListener>> values = scanMaps.values();
        for (ConcurrentHashMap<ScanSetting, ScanResultListener> scanMap : values) {
            if (scanMap != null) {
                Set<ScanSetting> settings = scanMap.keySet();
                for (ScanSetting setting : settings) {
                    if (tag.equals(setting.getTag())) {
                        scans.add(setting);
                    }
                }
            }

        }

        return scans;
    }

    public final int getScanMode(ScanSetting setting) {
        // Scan type 2 is the only type given low latency.
        if (setting.getScanType() == 2) {
            return ScanSettings.SCAN_MODE_LOW_LATENCY;
        }
        return ScanSettings.SCAN_MODE_BALANCED;
    }

    public final long getReportDelay(ScanSetting setting) {
        // only batch scans (type 3) report with a delay
        if (setting.getScanType() != 3) {
            return 0;
        }
        BluetoothAdapterWrapper adapterWrapper = getAdapter(setting.getBusiness());
        // Support is checked on the adapter for the setting's business. Example: type 3 with a
        // configured delay of 5000 returns 5000 when batching is supported and 0 when it is not.
        if (adapterWrapper.isBatchScanSupported()) {
            return setting.getScanConfig().getReportDelay();
        } else {
            return 0;
        }
    }

    @NonNull
    public final Api21ScanCallback getCallback(int scanMode) {
        Api21ScanCallback apiCallback = callbacks.get(scanMode);
        if (null == apiCallback) {
            apiCallback = new Api21ScanCallback(scanMode, handler);
            callbacks.put(scanMode, apiCallback);
        }
        return apiCallback;
    }

    /**
     * Removes the cached callback before stopping the scan with it, and always clears the flag, so
     * a later startScan of this type starts a new platform scan with a new callback.
     */
    public final void removeCallback(int scanMode, String business) {
        Api21ScanCallback scanCallback = callbacks.remove(scanMode);
        if (scanCallback != null) {
            getAdapter(business).stopScan(scanCallback);
        }
        batchEnabled.put(scanMode, false);
    }

    @Override
    @NonNull
    public ScanController createScanner() {
        return new ScanController(this);
    }

    @Nullable
    @Override
    public ConcurrentHashMap<ScanSetting, ScanResultListener> getScanMap(int scanId) {
        return scanMaps.get(scanId);
    }
}
