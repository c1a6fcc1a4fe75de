/*
 * A broadcast receiver for connectivity changes that stamps the time of each one.
 * DnsRecord.isExpired compares against that stamp, so a network switch makes every record fetched
 * earlier stale.
 */
package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Marks the time of the last network change: records fetched before it are stale. */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Milliseconds of the last change, package-private so DnsRecord can read it. It stays 0 until
     * the first change arrives.
     */
    static volatile long changedAt;
    private static volatile boolean registered;

    /**
     * The lock and flag make registration happen once per process. The application context keeps
     * the receiver from being tied to the caller's lifetime.
     */
    public static synchronized void initNetworkStateReceiver(Context context) {
        if (!registered) {
            registered = true;
            context.getApplicationContext().registerReceiver(new NetworkStateReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Registering for this action delivers the current sticky state at once. Skipping that
        // broadcast keeps registration itself from marking every cached record stale.
        if (!isInitialStickyBroadcast()) {
            changedAt = System.currentTimeMillis();
        }
    }
}
