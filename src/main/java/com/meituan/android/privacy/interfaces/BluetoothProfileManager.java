/*
 * Declares Bluetooth queries that list the connected devices for a profile and read one device's
 * state for that profile, each taking a leading bid string.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothProfileManager {

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices(String bid, int profile);

    @RequiresPermission("BlueTooth")
    int getProfileConnectionState(String bid, BluetoothDevice device, int profile);
}
