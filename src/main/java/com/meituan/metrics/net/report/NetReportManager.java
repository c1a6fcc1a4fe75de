/*
 * Reads the report channel from Metrics' current remote config on each call, so config updates
 * apply without a restart.
 */
package com.meituan.metrics.net.report;

import com.meituan.metrics.Metrics;

/** Where the network and traffic reports go. */
public class NetReportManager {
    private static final NetReportManager INSTANCE = new NetReportManager();

    public static NetReportManager getInstance() {
        return INSTANCE;
    }

    /** The report channel set by the remote metrics config ("net_report_channel"); null for the default channel. */
    public String getReportChannel() {
        String channel = Metrics.getInstance().getConfig().getJson().optString("net_report_channel", "");
        // An empty string, which is also what a missing key gives, maps to null.
        return channel.isEmpty() ? null : channel;
    }
}
