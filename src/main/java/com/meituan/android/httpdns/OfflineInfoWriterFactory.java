/*
 * Picks an OfflineInfoWriter: a no-op one for a null context, otherwise one that saves each record
 * into private SharedPreferences.
 */
package com.meituan.android.httpdns;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.InetAddress;

/** Writes records into the app's "httpdns_offline" preferences (host -> "ip,ip;ttl"); without a context, nowhere. */
public final class OfflineInfoWriterFactory {
    private OfflineInfoWriterFactory() {
    }

    public static OfflineInfoWriter create(Context context) {
        if (context == null) {
            // Does nothing with the record.
            return record -> {
            };
        }
        final SharedPreferences prefs = context.getSharedPreferences("httpdns_offline", Context.MODE_PRIVATE);
        return record -> {
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : record.addresses) {
                ips.append(ips.length() == 0 ? "" : ",").append(address.getHostAddress());
            }
            /**
             * Each host overwrites its earlier entry; for example, addresses A and B with ttl 60
             * are stored as "A,B;60". apply writes asynchronously.
             */
            prefs.edit().putString(record.host, ips + ";" + record.ttl).apply();
        };
    }
}
