// Stand-in for the vendor's Cronet (Chromium network stack) fork: its native library is not in this build, so no engine can be made.
package org.chromium.meituan.net;

/** Request holder of the engine. */
public final class x {
    private x() {
    }

    /** Per-request callback a connection may carry. */
    public interface b_2 {
    }
}
