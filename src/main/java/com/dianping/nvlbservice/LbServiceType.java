package com.dianping.nvlbservice;

/** The address lists a load-balancer reply carries, by the key they have in it. */
public enum LbServiceType {
    PIKE("pike"),
    PIKE_IPV6("pike_ipv6");

    public final String key;

    LbServiceType(String key) {
        this.key = key;
    }
}
