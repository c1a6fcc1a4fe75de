/*
 * An unchecked exception for native failures blamed on input from the JS side, carrying a message
 * and, optionally, the underlying cause.
 */
package com.meituan.msc.jse.bridge;

import android.support.annotation.Nullable;

/** A native failure caused by what the JS application passed in. */
public class JSApplicationCausedNativeException extends RuntimeException {
    public JSApplicationCausedNativeException(String detailMessage) {
        super(detailMessage);
    }

    public JSApplicationCausedNativeException(@Nullable String detailMessage, @Nullable Throwable cause) {
        super(detailMessage, cause);
    }
}
