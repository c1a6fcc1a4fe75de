/*
 * DnsResolveListener that ignores its context and logs only when DnsResolver flags a host's first
 * resolution.
 */
package com.meituan.android.httpdns;

import android.content.Context;

/** Logs each host's first HTTP-DNS answer. */
public class ResultListener implements DnsResolveListener {
    public ResultListener(Context context) {
    }

    @Override
    public void onResolved(DnsRecord record, boolean firstResolve) {
        if (firstResolve) {
            DnsLogger.DEFAULT.log(record.host + " -> " + record.addresses + " (ttl " + record.ttl + "s)");
        }
    }
}
