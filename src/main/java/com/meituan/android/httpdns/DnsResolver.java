/*
 * Asks the HTTP-DNS server about one host. On success it hands the record to the offline writer
 * and then to the resolve listener. Any failure is logged and turned into null, so callers fall
 * back to the system DNS.
 */
package com.meituan.android.httpdns;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Resolves a host through the configured HTTP-DNS server; null when HTTP-DNS is off or the server fails. */
public class DnsResolver {
    private final DebugController config;
    private final OfflineInfoWriter infoWriter;
    private final DnsFetcher fetcher;
    private final DnsResolveListener listener;
    /**
     * Hosts answered at least once. Set.add returns true only the first time, which gives the
     * listener its firstResolve flag.
     */
    private final Set<String> resolved = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public DnsResolver(DebugController config, OfflineInfoWriter infoWriter, DnsFetcher fetcher, DnsResolveListener listener) {
        this.config = config;
        this.infoWriter = infoWriter;
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public DnsRecord resolve(String host) {
        if (!config.isHttpDnsEnabled()) {
            return null;
        }
        try {
            DnsRecord record = fetcher.fetch(config.server, host);
            infoWriter.write(record);
            listener.onResolved(record, resolved.add(host));
            return record;
        } catch (Exception e) {
            DnsLogger.DEFAULT.log("resolve " + host + " failed: " + e);
            return null;
        }
    }
}
