/*
 * The subset of BluetoothAdapter behind the "Bluetooth" id. PrivacyBluetoothAdapter implements it
 * and answers off, null or disconnected when the device has no adapter.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/** BluetoothAdapter calls that go through the Bluetooth permission check. */
@RequiresPermission("Bluetooth")
public interface MtBluetoothAdapter {
    boolean isEnabled();

    int getState();

    BluetoothDevice getRemoteDevice(String address);

    int getProfileConnectionState(int profile);

    boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile);

    void closeProfileProxy(int profile, BluetoothProfile proxy);

    /**
     * The implementation answers false below API 26, where the platform lacks this query.
     */
    boolean isLe2MPhySupported();

    boolean isOffloadedScanBatchingSupported();
}
