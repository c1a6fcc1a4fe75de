/*
 * Abstract listener for one device's connection lifecycle: connection start, failure with a
 * BleException, success with the open BluetoothGatt, disconnect with its status, and cancel.
 * Because it extends BluetoothGattCallback, a subclass also receives the platform's raw GATT
 * events through the same object.
 */
package com.meituan.mobike.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.exception.BleException;

/** Connection events of one device; the raw GATT events (characteristic changes, writes...) are passed on as well. */
public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onConnectCancel();
}
