/*
 * Builds the IDnsListener that BaseHttpDns calls with each fresh HTTP-DNS answer. It turns the
 * addresses into strings and reports them through a new DnsMonitor, with the app id taken from
 * HttpDnsService.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.dianping.monitor.impl.DnsMonitor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** The listener that reports HTTP-DNS answers as "dns" metrics of the app's monitor (none without a context). */
public final class DnsListenerFactory {
    private DnsListenerFactory() {
    }

    public static IDnsListener create(final Context context) {
        // The app id is read when a result is reported, so calling HttpDnsService.init after this
        // listener is built still takes effect.
        return result -> {
            // With a null context every result is silently ignored.
            if (context != null) {
                List<String> ips = new ArrayList<>();
                for (InetAddress address : result.addresses) {
                    ips.add(address.getHostAddress());
                }
                new DnsMonitor(context, HttpDnsService.getInstance().getCatAppId())
                        .reportDns(result.host, ips, DnsMonitor.DnsType.DNS_MONITOR_DNS_TYPE_HTTP_DNS);
            }
        };
    }
}
