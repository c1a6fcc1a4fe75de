// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

import java.io.IOException;

/** A network error of the engine with its net error code. */
public class l extends IOException {
    private final int errorCode;

    public l(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    /** The net error code. */
    public int a() {
        return errorCode;
    }
}
