package com.meituan.android.talmetia;

/**
 * Unchecked exception for init-framework failures, such as an unknown stage or a missing entry
 * method.
 */
public final class TalmeTiaException extends RuntimeException {
    public TalmeTiaException(String message) {
        super(message);
    }

    public TalmeTiaException(String message, Throwable cause) {
        super(message, cause);
    }
}
