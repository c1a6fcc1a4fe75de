/*
 * Fixes the code to ERROR_CODE_NO_SERVICE (103); callers supply only the description text.
 */
package com.meituan.mobike.ble.exception;

/** The device has no service of the given UUID. */
public class NoServiceException extends BleException {
    public NoServiceException(String description) {
        super(ERROR_CODE_NO_SERVICE, description);
    }
}
