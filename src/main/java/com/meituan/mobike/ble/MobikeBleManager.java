/*
 * init stores one Context in the singleton, and every other method reads that volatile field once
 * into a local, so scans, connects and the connection manager fail or return null until init has
 * run. connect finds or creates the pooled BleBluetooth for an address under the pool's lock, then
 * adds the caller's callback and starts it. Per-device calls look the connection up by MAC and
 * report "device not connected" to the caller's callback right away when no pooled entry exists.
 * Connections remove themselves from the pool through onConnectionClosed when they fail, cancel or
 * disconnect.
 */
package com.meituan.mobike.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.android.scancenter.ScanCenter;
import com.android.scancenter.scan.callback.DeviceScanListener;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.BluetoothConnectionManager;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleMtuChangedCallback;
import com.meituan.mobike.ble.callback.BleNotifyCallback;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.callback.BleWriteCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.utils.LruCache2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry of the BLE library: scans through ScanCenter (tagged by the setting's tag), and keeps one BleBluetooth
 * connection per device address (at most MAX_CONNECTIONS; the least recently used is closed) whose operations run
 * one at a time.
 */
public class MobikeBleManager {
    /**
     * Passed to LruCache2 as the pool's capacity.
     */
    public static final int MAX_CONNECTIONS = 7;
    /**
     * Created eagerly during class initialisation, so every caller shares one pool and one
     * context.
     */
    private static final MobikeBleManager INSTANCE = new MobikeBleManager();

    /**
     * Null until init is given a non-null context; volatile so a context set on one thread is seen
     * by scans and connects on others.
     */
    private volatile Context context;
    /**
     * Keyed by the MAC string exactly as callers pass it; every read and write of the pool happens
     * while synchronized on this object.
     */
    private final LruCache2<String, BleBluetooth> connections = new LruCache2<>(MAX_CONNECTIONS);

    public static MobikeBleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String sceneToken) {
        if (context != null) {
            // The application context is preferred so the singleton does not keep an Activity
            // alive; a null context leaves the previous value in place.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public boolean isSupportBle() {
        Context ctx = context;
        // False before init, because the feature check needs a Context.
        return ctx != null && ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Nullable
    public MtBluetoothAdapter getBluetoothAdapter(String sceneToken) {
        // May return null; the callers below treat null as "Bluetooth not usable".
        return Privacy.createBluetoothAdapter(sceneToken);
    }

    /** 0 when Bluetooth cannot be used; otherwise the adapter state (BluetoothAdapter.STATE_*). */
    public int getBluetoothState(String sceneToken) {
        MtBluetoothAdapter adapter = getBluetoothAdapter(sceneToken);
        return adapter == null ? 0 : adapter.getState();
    }

    /** The system's connected devices per profile, behind the Bluetooth permission check of the scene. */
    @Nullable
    public BluetoothConnectionManager getConnectionManager(final String sceneToken) {
        // Captured in final locals so the returned object keeps using this context and manager
        // even if init runs again later.
        final Context ctx = context;
        if (ctx == null) {
            return null;
        }
        final BluetoothManager manager = (BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return null;
        }
        return new BluetoothConnectionManager() {
            @Override
            public List<BluetoothDevice> getConnectedDevices(int profile) {
                // Listing devices needs both the BlueTooth and BlueTooth.admin permissions for the
                // scene, while the state query below needs only BlueTooth; a denied check or a
                // SecurityException from the system gives an empty list.
                if (!granted(ctx, "BlueTooth", sceneToken) || !granted(ctx, "BlueTooth.admin", sceneToken)) {
                    return Collections.emptyList();
                }
                try {
                    return manager.getConnectedDevices(profile);
                } catch (SecurityException e) {
                    return Collections.emptyList();
                }
            }

            @Override
            public int getConnectionState(BluetoothDevice device, int profile) {
                if (!granted(ctx, "BlueTooth", sceneToken)) {
                    // A denied permission is reported as disconnected rather than as an error.
                    return BluetoothGatt.STATE_DISCONNECTED;
                }
                try {
                    return manager.getConnectionState(device, profile);
                } catch (SecurityException e) {
                    return BluetoothGatt.STATE_DISCONNECTED;
                }
            }
        };
    }

    private static boolean granted(Context context, String permission, String token) {
        // True only for an exact GRANTED answer; any other result counts as denied.
        return Privacy.createPermissionGuard().checkPermission(context, permission, token) == IPermissionGuard.GRANTED;
    }

    /** Starts a scan for the setting's tag (the scene token when the setting has none). */
    public void startScan(ScanSetting setting, String sceneToken, DeviceScanListener listener) {
        Context ctx = context;
        // The setting is dereferenced before anything else, so a null setting throws even before
        // init.
        String business = setting.getTag() != null ? setting.getTag() : sceneToken;
        // Without a context the listener gets onStart(false) and then onFailed, and ScanCenter is
        // never called.
        if (ctx == null) {
            if (listener != null) {
                listener.onStart(false);
                listener.onFailed(new IllegalStateException("MobikeBleManager not initialised"));
            }
            return;
        }
        ScanCenter.startScan(ctx, setting, listener, business);
    }

    public void stopScan(String tag) {
        ScanCenter.stopScans(tag);
    }

    public boolean isScanning(String tag) {
        // A null tag answers false without asking ScanCenter.
        return tag != null && ScanCenter.isScanning(tag);
    }

    public boolean isDiscovering(String tag) {
        return isScanning(tag);
    }

    /** Connects to the device of this address; the callback hears the outcome (code 100 when the timeout passes). */
    public void connect(String mac, String sceneToken, BleGattCallback callback, long timeoutMillis) {
        Context ctx = context;
        MtBluetoothAdapter adapter = getBluetoothAdapter(sceneToken);
        BluetoothDevice device = adapter == null ? null : adapter.getRemoteDevice(mac);
        // The failure is reported with a null device, because no BleDevice exists for the address.
        if (ctx == null || device == null) {
            if (callback != null) {
                callback.onConnectFail(null, new BleException(BleException.ERROR_CODE_OTHER, "no bluetooth device " + mac));
            }
            return;
        }
        BleBluetooth bleBluetooth;
        // Lookup and insert happen in one locked block, so two concurrent connects to the same
        // address share one BleBluetooth.
        synchronized (connections) {
            bleBluetooth = connections.get(mac);
            if (bleBluetooth == null) {
                bleBluetooth = new BleBluetooth(new BleDevice(device));
                connections.put(mac, bleBluetooth);
            }
        }
        // The callback is added before connect so it hears onStartConnect; if the connection is
        // already connecting or connected, BleBluetooth.connect returns at once and this caller
        // only joins the existing attempt.
        bleBluetooth.addConnectGattCallback(callback);
        bleBluetooth.connect(ctx, timeoutMillis);
    }

    public void disconnect(String mac) {
        BleBluetooth bleBluetooth = getBleBluetoothById(mac);
        if (bleBluetooth != null) {
            bleBluetooth.disconnect();
        }
    }

    /** Called by a connection when it has closed or failed, to leave the pool. */
    public void onConnectionClosed(BleBluetooth bleBluetooth) {
        synchronized (connections) {
            String mac = bleBluetooth.getDevice().getMac();
            // Only the instance currently pooled for this address is removed, so a late close from
            // an older connection cannot evict a newer one for the same MAC.
            if (connections.get(mac) == bleBluetooth) {
                connections.remove(mac);
            }
        }
    }

    public boolean isConnected(String mac) {
        BleBluetooth bleBluetooth = getBleBluetoothById(mac);
        return bleBluetooth != null && bleBluetooth.isConnected();
    }

    @Nullable
    public BleBluetooth getBleBluetoothById(String mac) {
        // Checked before locking because the pool is keyed by non-null strings.
        if (mac == null) {
            return null;
        }
        synchronized (connections) {
            return connections.get(mac);
        }
    }

    @Nullable
    public BleBluetooth getBleBluetooth(@Nullable BleDevice device) {
        return device == null ? null : getBleBluetoothById(device.getMac());
    }

    @Nullable
    public BleDevice getBleDevice(String mac) {
        BleBluetooth bleBluetooth = getBleBluetoothById(mac);
        return bleBluetooth == null ? null : bleBluetooth.getDevice();
    }

    public List<BleDevice> getAllConnectedDevices() {
        List<BleDevice> result = new ArrayList<>();
        // The pool is walked under its lock and copied into a new list; only entries whose state
        // is connected and whose gatt is open are returned.
        synchronized (connections) {
            for (BleBluetooth bleBluetooth : connections.values()) {
                if (bleBluetooth.isConnected()) {
                    result.add(bleBluetooth.getDevice());
                }
            }
        }
        return result;
    }

    @Nullable
    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        // Null when there is no pooled connection or its gatt has already been closed.
        BluetoothGatt gatt = bleBluetooth == null ? null : bleBluetooth.getBluetoothGatt();
        return gatt == null ? null : gatt.getServices();
    }

    public void readRssi(BleDevice device, BleRssiCallback callback) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth == null) {
            // The callback is called without a null check here, so callers must pass one; the
            // failure arrives synchronously on the caller's thread.
            callback.onRssiFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
        } else {
            bleBluetooth.readRssi(callback);
        }
    }

    public void removeRssiCallback(BleDevice device) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth != null) {
            bleBluetooth.removeRssiCallback();
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth == null) {
            // As with readRssi, a missing connection fails at once on the caller's thread through
            // a callback that must not be null.
            callback.onSetMTUFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
        } else {
            bleBluetooth.setMtu(mtu, callback);
        }
    }

    public void removeMtuCallback(BleDevice device) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth != null) {
            bleBluetooth.removeMtuChangedCallback();
        }
    }

    /** Switches notification of a characteristic (useCharacteristicDescriptor is kept for the API; the client configuration descriptor is always used). */
    public void setNotify(BleDevice device, String serviceUuid, String characteristicUuid, boolean useCharacteristicDescriptor,
                          boolean enable, BleNotifyCallback callback) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth == null) {
            // Reached only when no pooled connection exists; notify errors after that point arrive
            // later from BleBluetooth's queue.
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
        } else {
            bleBluetooth.setNotify(serviceUuid, characteristicUuid, enable, callback);
        }
    }

    public void removeNotifyCallback(BleDevice device, String characteristicUuid) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth != null) {
            bleBluetooth.removeNotifyCallback(characteristicUuid);
        }
    }

    /**
     * Writes data to a characteristic: split into 20-byte packets when asked, the next packet sent after the last
     * one succeeded (sendNextWhenLastSuccess; always so here) and after the interval; queued writes wait for the
     * operation before them (always so here).
     */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenPackets, boolean queued, BleWriteCallback callback) {
        BleBluetooth bleBluetooth = getBleBluetooth(device);
        if (bleBluetooth == null) {
            // Fails at once when the device has no pooled connection; otherwise split, interval
            // and callback are passed to BleBluetooth.write.
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "device not connected"));
        } else {
            bleBluetooth.write(serviceUuid, characteristicUuid, data, split, intervalBetweenPackets, callback);
        }
    }
}
