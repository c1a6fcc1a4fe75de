/*
 * Sends one metric per DNS resolution through a new MetricMonitorService, tagged with the host,
 * resolver kind and comma-joined addresses.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/** Reports DNS results (host, resolver kind, resolved addresses) as "dns" metrics of the app's monitor. */
public class DnsMonitor {
    /** How a host was resolved. */
    public enum DnsType {
        DNS_MONITOR_DNS_TYPE_LOCAL,
        DNS_MONITOR_DNS_TYPE_HTTP_DNS
    }

    public final Context context;
    public final int appId;

    public DnsMonitor(Context context, int appId) {
        this.context = context;
        this.appId = appId;
    }

    public void reportDns(String host, List<String> ipList, DnsType type) {
        // Reports with no host or no addresses are dropped without sending anything.
        if (TextUtils.isEmpty(host) || ipList == null || ipList.isEmpty()) {
            return;
        }
        // Each report builds its own service, so tags from different reports never mix.
        MetricMonitorService service = new MetricMonitorService(appId, context);
        service.addTags("host", host);
        // Any type other than HTTP_DNS, null included, is tagged "local".
        service.addTags("dnsType", type == DnsType.DNS_MONITOR_DNS_TYPE_HTTP_DNS ? "httpdns" : "local");
        service.addTags("ip", TextUtils.join(",", ipList));
        // The metric value is the number of addresses; e.g. three IPs give 3.0.
        service.addValues("dns", Collections.singletonList((float) ipList.size()));
        service.send();
    }
}
