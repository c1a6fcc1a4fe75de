/*
 * Abstract listener for a possibly chunked write; justWrite holds the bytes of the packet just
 * sent, and a failure arrives as a BleException.
 */
package com.meituan.mobike.ble.callback;

import com.meituan.mobike.ble.exception.BleException;

/** Progress of a characteristic write: one success per packet (current of total), or a failure. */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
