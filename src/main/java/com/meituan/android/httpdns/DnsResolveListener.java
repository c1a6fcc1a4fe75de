/*
 * Notified with a resolved DnsRecord and whether it was the first resolution.
 */
package com.meituan.android.httpdns;

public interface DnsResolveListener {
    void onResolved(DnsRecord record, boolean firstResolve);
}
