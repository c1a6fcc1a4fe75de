/*
 * Adds a free-form detail string next to the code and description kept by BleException; the detail
 * is stored as given and does not appear in the exception message or in toString.
 */
package com.meituan.mobike.ble.exception;

/** A BLE failure with extra detail (such as the GATT status or the system call that failed). */
public class BleDetailedException extends BleException {
    private final String detail;

    public BleDetailedException(int code, String description, String detail) {
        super(code, description);
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }
}
