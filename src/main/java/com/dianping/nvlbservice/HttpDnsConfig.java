package com.dianping.nvlbservice;

/** Where an HTTP-DNS load-balancer service asks, read on each lookup. Timeout in milliseconds. */
public interface HttpDnsConfig {
    String getHost();

    boolean isEnabled();

    int getTimeout();
}
