/*
 * A thin static front over the system clock and NetworkStateMonitor. init must run before the
 * network queries, because until a context is stored they report no network.
 */
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.Context;

/** Time and current-network facts for the quality monitor (network ids as NetworkStateMonitor gives them). */
public final class ClockUtil {
    private ClockUtil() {
    }

    public static void init(Context context) {
        NetworkStateMonitor.init(context);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The current network id: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G, 5 5G, 6 other. */
    public static int getNetworkType() {
        return NetworkStateMonitor.getNetworkType();
    }

    public static boolean isNetworkAvailable() {
        // Any id other than 0 counts as available, including 6 (other).
        return NetworkStateMonitor.getNetworkType() != NetworkStateMonitor.NETWORK_NONE;
    }
}
