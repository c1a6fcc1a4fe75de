/*
 * Ties the HTTP-DNS parts together. The constructor hands the resolver and cache to the
 * LoadAction, so preloading can fill the same cache that lookups use. A lookup tries the cache,
 * then the resolver. It stores and reports a fresh answer, and otherwise falls back to the system
 * resolver.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * HTTP-DNS lookup: a cached record while its TTL lasts, else the HTTP-DNS server; the system DNS when
 * HTTP-DNS is off or the server gives no answer.
 */
public class BaseHttpDns {
    private final DebugController config;
    private final DnsCache cache;
    private final DnsResolver resolver;
    private final IDnsListener listener;

    public BaseHttpDns(DebugController config, DnsCache cache, DnsResolver resolver, LoadAction provider,
            IDnsListener listener) {
        this.config = config;
        this.cache = cache;
        this.resolver = resolver;
        this.listener = listener;
        // Runs before any lookup can reach this object, so a preloader can start filling the cache
        // it shares with it.
        provider.load(resolver, cache);
    }

    public List<InetAddress> lookupAddresses(String hostname) throws UnknownHostException {
        if (config.isHttpDnsEnabled()) {
            DnsRecord record = cache.get(hostname);
            // Only a fresh server answer is cached and reported to the listener; cache hits are
            // not reported.
            if (record == null && (record = resolver.resolve(hostname)) != null) {
                cache.put(record);
                listener.onDnsResult(new DnsResult(hostname, IDnsListener.sources[0], record.addresses));
            }
            if (record != null) {
                return record.addresses;
            }
        }
        // Also reached when HTTP-DNS is on but the server failed. An UnknownHostException from the
        // system resolver propagates to the caller.
        return Arrays.asList(InetAddress.getAllByName(hostname));
    }
}
