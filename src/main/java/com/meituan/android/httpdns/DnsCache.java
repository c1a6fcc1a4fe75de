/*
 * Thread-safe map from host to DnsRecord. Expired records are not swept; they are dropped lazily
 * when read.
 */
package com.meituan.android.httpdns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Resolved records by host, each kept for its TTL. */
public class DnsCache {
    private final Map<String, DnsRecord> records = new ConcurrentHashMap<>();

    public DnsRecord get(String host) {
        DnsRecord record = records.get(host);
        if (record != null && record.isExpired()) {
            // The two-argument remove drops the entry only while it still maps to this expired
            // record, so a fresh record put by another thread in the meantime stays.
            records.remove(host, record);
            return null;
        }
        return record;
    }

    public void put(DnsRecord record) {
        records.put(record.host, record);
    }
}
