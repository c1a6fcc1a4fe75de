/*
 * Called by DnsResolver after every successful fetch, before the resolve listener.
 */
package com.meituan.android.httpdns;

/** Keeps resolved records for offline use. */
public interface OfflineInfoWriter {
    void write(DnsRecord record);
}
