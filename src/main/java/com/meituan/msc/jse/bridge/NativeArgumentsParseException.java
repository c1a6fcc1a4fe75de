package com.meituan.msc.jse.bridge;

import android.support.annotation.Nullable;

import com.meituan.android.paladin.PaladinFacade;

/**
 * Exception thrown when native module method arguments can't be parsed into the corresponding
 * Java types.
 */
public class NativeArgumentsParseException extends JSApplicationCausedNativeException {
    static {
        PaladinFacade.recordId(1232571286729417207L);
    }

    /**
     * Raised when native module arguments cannot be turned into the Java types a method expects.
     */
    public NativeArgumentsParseException(String detailMessage) {
        super(detailMessage);
    }

    public NativeArgumentsParseException(
            @Nullable String detailMessage, @Nullable Throwable cause) {
        super(detailMessage, cause);
    }
}
