/*
 * Network bit flags 1, 2 and 4. isOfflineOnly tests only the 4 bit, so a policy of 5 counts as
 * offline-only.
 */
package com.squareup.picasso;

/**
 * Network flags of a request.
 */
public enum NetworkPolicy {
    NO_CACHE(1 << 0),
    NO_STORE(1 << 1),
    OFFLINE(1 << 2);

    public final int flag;

    NetworkPolicy(int flag) {
        this.flag = flag;
    }

    public static boolean isOfflineOnly(int networkPolicy) {
        return (networkPolicy & OFFLINE.flag) != 0;
    }
}
