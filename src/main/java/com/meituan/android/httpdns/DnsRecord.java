/*
 * Immutable server answer stamped with the time it was built. DnsCache uses isExpired to decide
 * when to drop it.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.List;

/** A host's addresses as the HTTP-DNS server gave them, valid for ttl seconds from fetchedAt. */
public class DnsRecord {
    public final String host;
    public final List<InetAddress> addresses;
    public final long ttl;
    /**
     * Milliseconds at construction, which is just after the server answered.
     */
    public final long fetchedAt = System.currentTimeMillis();

    public DnsRecord(String host, List<InetAddress> addresses, long ttl) {
        this.host = host;
        this.addresses = addresses;
        this.ttl = ttl;
    }

    /** Past its TTL, or fetched on a network that has since changed. */
    public boolean isExpired() {
        // With fetchedAt 10000 ms and ttl 60, the record is expired from 70000 ms on. It also
        // expires once NetworkStateReceiver records a change after 10000. changedAt is 0 until the
        // first change, so before that only the TTL counts.
        return System.currentTimeMillis() >= fetchedAt + ttl * 1000 || fetchedAt < NetworkStateReceiver.changedAt;
    }
}
