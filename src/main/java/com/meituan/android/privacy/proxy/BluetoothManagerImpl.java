/*
 * Wraps the system BluetoothManager so that connected-device and connection-state queries go
 * through FunctionCache.callWithPermissionCheck with a caller tag, a cache key and a list of
 * permission names, rather than calling the service directly. The constructor looks the service up
 * from the application context. If that lookup fails, the field stays null and both queries return
 * an empty list or STATE_DISCONNECTED without touching the cache. Every method first lets
 * PatchProxy take over the call when a redirect exists for its id.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.interfaces.BluetoothProfileManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BluetoothManagerImpl implements BluetoothProfileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FunctionCache cache;
    public BluetoothManager bluetoothManager;

    static {
        PaladinFacade.recordId(-7186971469680011564L);
    }

    public BluetoothManagerImpl(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this, changeQuickRedirect, 11394499)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect, 11394499);
            return;
        }
        // The cache is created before the lookup, so it exists even when getSystemService throws.
        this.cache = new FunctionCache();
        // The application context is used rather than the given context; an exception is only
        // logged, leaving bluetoothManager null for the later null checks.
        try {
            this.bluetoothManager = (BluetoothManager)
                    context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        } catch (Exception e) {
            Log.e("MtBluetoothMgrImpl2", e.toString());
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public List<BluetoothDevice> getConnectedDevices(String tag, final int profile) {
        if (PatchProxy.isSupport(new Object[]{tag, profile},
                this, changeQuickRedirect, 10790666)) {
            return (List<BluetoothDevice>) PatchProxy.accessDispatch(new Object[]{tag, profile},
                    this, changeQuickRedirect, 10790666);
        }

        // With no manager, a new empty list is returned and the cache is skipped.
        if (bluetoothManager == null) {
            return new ArrayList<>();
        }

        // The actual system call runs through the privacy cache, which checks the listed permissions
        return cache.callWithPermissionCheck("bluetooth.gCDevices", tag, new String[]{"BlueTooth", "BlueTooth.admin"}, new FunctionCache.CacheCall<List<BluetoothDevice>>() {
            @Override
            public List<BluetoothDevice> call() {
                // Invoked only if the cache chooses to run it; profile is final so the anonymous
                // class can capture it.
                return bluetoothManager.getConnectedDevices(profile);
            }
        }, false);
    }

    @Override
    @SuppressLint("MissingPermission")
    public int getProfileConnectionState(String tag, final BluetoothDevice device, final int profile) {
        if (PatchProxy.isSupport(new Object[]{tag, device, profile},
                this, changeQuickRedirect, 2987987)) {
            return (int) PatchProxy.accessDispatch(new Object[]{tag, device, profile},
                    this, changeQuickRedirect, 2987987);
        }

        if (bluetoothManager == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        // Unlike getConnectedDevices, this call uses its own cache key and names only the
        // BlueTooth permission, not BlueTooth.admin.
        Integer state = this.cache.callWithPermissionCheck("bluetooth.gCState", tag,
                new String[]{"BlueTooth"}, new FunctionCache.CacheCall<Integer>() {
                    @Override
                    public Integer call() {
                        return bluetoothManager.getConnectionState(device, profile);
                    }
                }, false);
        // A null result from the cache becomes STATE_DISCONNECTED, the same value as the
        // null-manager branch, and unboxing null into int is avoided.
        return state != null ? state : BluetoothProfile.STATE_DISCONNECTED;
    }
}
