package com.dianping.nvlbservice;

/** Builds the IP load-balancer service and the HTTP-DNS one. */
public class LbServiceFactory {
    public static final int DEFAULT_TIMEOUT = 10_000;
    /** The default access-point server (empty: none; a setting points it at a server). */
    public static volatile String defaultServerAddress = "";

    public static LbService createDefault() {
        return new LbService(LbServiceType.PIKE, new LbService.Source() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public String getServerAddress() {
                return defaultServerAddress;
            }

            @Override
            public int getTimeout() {
                return DEFAULT_TIMEOUT;
            }
        });
    }

    public static LbService createHttpDns(LbServiceType type, final HttpDnsConfig config) {
        return new LbService(type, new LbService.Source() {
            @Override
            public boolean isEnabled() {
                return config.isEnabled();
            }

            @Override
            public String getServerAddress() {
                return config.getHost();
            }

            @Override
            public int getTimeout() {
                return config.getTimeout();
            }
        });
    }
}
