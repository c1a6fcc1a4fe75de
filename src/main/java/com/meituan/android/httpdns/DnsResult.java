/*
 * Immutable value handed to IDnsListener: the host, which source answered, and the addresses it
 * gave.
 */
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.List;

/** One lookup answered by a source of IDnsListener.sources. */
public class DnsResult {
    public final String host;
    public final String source;
    public final List<InetAddress> addresses;

    public DnsResult(String host, String source, List<InetAddress> addresses) {
        this.host = host;
        this.source = source;
        this.addresses = addresses;
    }
}
