/*
 * Carries a numeric failure code next to a description; each subclass in this package fixes the
 * code for its case, so callers can branch on getCode instead of on the exception type.
 */
package com.meituan.mobike.ble.exception;

/** A failed BLE operation: code (100 timeout, 101 GATT status, 102 other, 103+ lookups) and description. */
public class BleException extends Exception {
    public static final int ERROR_CODE_TIMEOUT = 100;
    public static final int ERROR_CODE_GATT = 101;
    public static final int ERROR_CODE_OTHER = 102;
    public static final int ERROR_CODE_NO_SERVICE = 103;
    public static final int ERROR_CODE_NO_CHARACTERISTIC = 104;
    public static final int ERROR_CODE_PROPERTY = 105;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        // The description also becomes the Throwable message, so getMessage and getDescription
        // return the same text.
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Replaces Throwable's class-name-plus-message form, so subclasses print as BleException
        // too, with only code and description.
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
