package com.dianping.nvlbservice;

/** Where a load-balancer service asks, read on each request. Refresh interval in milliseconds. */
public interface LbServiceConfig {
    boolean isEnabled();

    int getRefreshInterval();

    String getServerAddress();
}
