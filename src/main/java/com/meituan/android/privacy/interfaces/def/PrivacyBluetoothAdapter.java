/*
 * Looks up the default adapter once, in the constructor. With no adapter, each query gives a fixed
 * answer: false, STATE_OFF, null or STATE_DISCONNECTED. Several queries also turn a
 * SecurityException into that same answer.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;

/** The device's BluetoothAdapter; with no adapter (or no permission) it answers "off" and does nothing. */
@SuppressLint("MissingPermission")
public class PrivacyBluetoothAdapter implements MtBluetoothAdapter {
    private final String token;
    private final BluetoothAdapter adapter;

    public PrivacyBluetoothAdapter(String token) {
        this.token = token;
        BluetoothAdapter a = null;
        // Any Throwable from the lookup leaves adapter null. The object is still built and then
        // behaves as if the device had no Bluetooth.
        try {
            a = BluetoothAdapter.getDefaultAdapter();
        } catch (Throwable ignored) {
        }
        this.adapter = a;
    }

    @Override
    public boolean isEnabled() {
        try {
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public int getState() {
        try {
            // STATE_OFF covers three cases: no adapter, no permission and a radio that is switched
            // off. Callers cannot tell them apart.
            return adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
        } catch (SecurityException e) {
            return BluetoothAdapter.STATE_OFF;
        }
    }

    @Override
    public BluetoothDevice getRemoteDevice(String address) {
        // checkBluetoothAddress accepts only the upper-case "XX:XX:XX:XX:XX:XX" form, so
        // "aa:bb:cc:dd:ee:ff" returns null here. The platform call is therefore never handed an
        // address it would reject.
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        return adapter.getRemoteDevice(address);
    }

    @Override
    public int getProfileConnectionState(int profile) {
        try {
            return adapter == null ? BluetoothProfile.STATE_DISCONNECTED : adapter.getProfileConnectionState(profile);
        } catch (SecurityException e) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
    }

    @Override
    public boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        // With no adapter this returns false and the listener is never called.
        return adapter != null && adapter.getProfileProxy(context, listener, profile);
    }

    @Override
    public void closeProfileProxy(int profile, BluetoothProfile proxy) {
        if (adapter != null) {
            adapter.closeProfileProxy(profile, proxy);
        }
    }

    @Override
    public boolean isLe2MPhySupported() {
        // The SDK check keeps the API 26 method from being called on older devices, where the
        // answer is false.
        return adapter != null && Build.VERSION.SDK_INT >= 26 && adapter.isLe2MPhySupported();
    }

    @Override
    public boolean isOffloadedScanBatchingSupported() {
        return adapter != null && adapter.isOffloadedScanBatchingSupported();
    }
}
