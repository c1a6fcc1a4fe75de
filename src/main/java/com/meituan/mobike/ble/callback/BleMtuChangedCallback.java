/*
 * Abstract listener for an MTU request, receiving either the negotiated value or a BleException.
 */
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

/** Result of an MTU request. */
public abstract class BleMtuChangedCallback {
    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
