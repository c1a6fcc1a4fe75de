/*
 * Message-only subclass of IllegalArgumentException, so existing catches of that type also handle
 * it.
 */
package com.meituan.android.recce.exception;

/**
 * A page script passed a value the native side cannot accept.
 */
public class JSApplicationIllegalArgumentException extends IllegalArgumentException {
    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }
}
