package com.dianping.nvlbservice;

/** Builds a load-balancer service on a business's own config. */
public class LbServiceManager {
    public static LbService createService(LbServiceType type, final LbServiceConfig config) {
        return new LbService(type, new LbService.Source() {
            @Override
            public boolean isEnabled() {
                return config.isEnabled();
            }

            @Override
            public String getServerAddress() {
                return config.getServerAddress();
            }

            @Override
            public int getTimeout() {
                return LbServiceFactory.DEFAULT_TIMEOUT;
            }
        });
    }
}
