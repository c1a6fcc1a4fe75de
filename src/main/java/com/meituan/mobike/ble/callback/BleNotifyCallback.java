/*
 * Abstract listener with two phases: a single success or failure for the subscribe step, then raw
 * byte payloads delivered repeatedly while the subscription lasts.
 */
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

/** Result of switching notifications of a characteristic, and its changed values while registered. */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
