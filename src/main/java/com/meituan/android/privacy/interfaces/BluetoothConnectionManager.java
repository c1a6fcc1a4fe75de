/*
 * Declares two Bluetooth connection queries keyed by a profile int, each tied to named Bluetooth
 * permission groups; neither takes a bid.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface BluetoothConnectionManager {

    @RequiresPermission(allOf = {"BlueTooth", "BlueTooth.admin"})
    List<BluetoothDevice> getConnectedDevices(int profile);

    @RequiresPermission("BlueTooth")
    int getConnectionState(BluetoothDevice device, int profile);
}
