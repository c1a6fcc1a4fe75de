/*
 * Fixes the code to ERROR_CODE_PROPERTY (105), leaving callers to describe which operation the
 * characteristic lacks.
 */
package com.meituan.mobike.ble.exception;

/** The characteristic does not support the asked operation (write, notify...). */
public class PropertyNotSupportException extends BleException {
    public PropertyNotSupportException(String description) {
        super(ERROR_CODE_PROPERTY, description);
    }
}
