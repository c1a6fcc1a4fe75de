/*
 * Fixes the code to ERROR_CODE_NO_CHARACTERISTIC (104); callers supply only the description text.
 */
package com.meituan.mobike.ble.exception;

/** The service has no characteristic of the given UUID. */
public class NoCharacteristicException extends BleException {
    public NoCharacteristicException(String description) {
        super(ERROR_CODE_NO_CHARACTERISTIC, description);
    }
}
