/*
 * LoadAction that resolves a fixed list of hosts through the resolver on a background thread and
 * puts each answer into the cache before lookups ask for it.
 */
package com.meituan.android.httpdns;

import java.util.List;

/** Resolves the given hosts ahead, off the caller's thread; nothing without hosts. */
public class OfflineDownloader implements LoadAction {
    private final List<String> hosts;

    public OfflineDownloader(List<String> hosts) {
        this.hosts = hosts;
    }

    @Override
    public void load(final DnsResolver resolver, final DnsCache cache) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        // Each load call starts its own thread. Hosts are resolved one after another, and a host
        // whose resolution fails is skipped, to be resolved later on lookup.
        new Thread(() -> {
            for (String host : hosts) {
                DnsRecord record = resolver.resolve(host);
                if (record != null) {
                    cache.put(record);
                }
            }
        }, "httpdns-preload").start();
    }
}
