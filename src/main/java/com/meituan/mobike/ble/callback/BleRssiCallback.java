/*
 * Abstract listener receiving either the signal strength as an int or a BleException when the read
 * fails.
 */
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

/** Result of reading a connected device's RSSI. */
public abstract class BleRssiCallback {
    public abstract void onRssiFailure(BleException exception);

    public abstract void onRssiSuccess(int rssi);
}
