/*
 * Pairs a fix with the time the master locator wrapped it, which is the same for every listener of
 * that fix.
 */
package com.meituan.android.common.locate;

/** One result of the master locator as handed to its listeners. */
public class MtLocationInfo {
    public final MtLocation location;
    public final long receivedTime;

    public MtLocationInfo(MtLocation location) {
        this.location = location;
        this.receivedTime = System.currentTimeMillis();
    }

    /** Receives every master-locator result; returning true removes the listener afterwards. */
    public interface MtLocationInfoListener {
        /**
         * Returning false keeps the listener, and an exception thrown here is logged and also
         * keeps it.
         */
        boolean onLocationGot(MtLocationInfo location);
    }
}
