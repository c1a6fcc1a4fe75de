/*
 * Plain data holder made of public fields, most with matching getters. Three nested entry types
 * describe DNS servers, pre-connect hosts and per-host connection racing, and flat numbers hold
 * engine-wide settings. Nothing is validated or defaulted here, so an unfilled instance reports
 * null lists and zero numbers. DnsHostConfig and PreConnectHost both expose a priority through
 * Prioritized, so one routine can order either kind.
 */
package com.meituan.cronet.nativec;

import java.util.List;

/** Settings for the native Cronet engine: HTTP-DNS hosts and caching, timeouts, speed test, complex connect, pre-connect. */
public class CronetInitConfig {
    /** Entries sorted by ascending priority before they are handed to the engine. */
    public interface Prioritized {
        /**
         * Returned as a long, so two priorities compared by subtraction cast to int could
         * overflow. Long.compare handles every value.
         */
        long getPriority();
    }

    /** An HTTP-DNS server. */
    public static class DnsHostConfig implements Prioritized {
        public String host;
        public String secondaryHost;
        public boolean secure;
        public long timeout;
        /**
         * Nothing ties this to timeout. A warn value larger than timeout is kept exactly as given.
         */
        public long timeoutWarn;
        public int retryCount;
        public int type;
        /**
         * Backs getPriority. It is unbounded, so negative and very large values pass through
         * unchanged.
         */
        public long priority;

        public String getHost() {
            return host;
        }

        public String getSecondaryHost() {
            return secondaryHost;
        }

        public boolean isSecure() {
            return secure;
        }

        public long getTimeout() {
            return timeout;
        }

        public long getTimeoutWarn() {
            return timeoutWarn;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getType() {
            return type;
        }

        @Override
        public long getPriority() {
            return priority;
        }
    }

    /** A host to open sockets to ahead of use. */
    public static class PreConnectHost implements Prioritized {
        public String host;
        public boolean secure;
        /**
         * Kept as a long and never checked, so 0 or negative counts reach the reader unchanged.
         */
        public long preconnectNum;
        public long priority;

        public String getHost() {
            return host;
        }

        public boolean isSecure() {
            return secure;
        }

        public long getPreconnectNum() {
            return preconnectNum;
        }

        @Override
        public long getPriority() {
            return priority;
        }
    }

    /** Per-host connection racing settings (QUIC/SPDY first, fast-forward delays). */
    public static class ConnectHost {
        public String host;
        public boolean secure;
        public long quicFirst;
        public long spdyFirst;
        public long quicFastForward;
        public long tcpFastForward;
        public long spdyFastForward;

        public String getHost() {
            return host;
        }

        public boolean isSecure() {
            return secure;
        }

        public long getQuicFirst() {
            return quicFirst;
        }

        public long getSpdyFirst() {
            return spdyFirst;
        }

        public long getQuicFastForward() {
            return quicFastForward;
        }

        public long getTcpFastForward() {
            return tcpFastForward;
        }

        public long getSpdyFastForward() {
            return spdyFastForward;
        }
    }

    /**
     * All three lists are null until filled. Their getters return the same list objects, so
     * changes made through them alter this config.
     */
    public List<DnsHostConfig> hosts;
    public List<PreConnectHost> preConnectHosts;
    public List<ConnectHost> connectHosts;
    public String storagePath;
    public long cacheTtl;
    public long secondaryCacheTtl;
    public boolean zeroEnabled;
    public boolean httpsBlacklistEnabled;
    public long dnsExpireTime;
    public long dnsRefreshTime;
    public long serialReload;
    public long dnsUpdateThreshold;
    public long dnsMinCacheThreshold;
    public long geoDnsUpdate;
    public long ipQualityUpdate;
    public long dualDnsUpdate;
    /**
     * From this field down there are no getters. These settings are reached only through the
     * public fields.
     */
    public long transportConnectTimeout;
    public long dnsTaskTimeout;
    public boolean speedTestEnabled;
    public long speedTestTime;
    public long speedTestSize;
    public long speedTestInterval;
    public long speedTestCount;
    public long speedTestTaskPeriod;
    public boolean complexConnectEnabled;
    public long complexConnectAppSize;
    public long complexConnectIntervalSize;
    public long complexConnectIntervalCount;
    public long complexConnectRttCount;
    /**
     * The only int among neighbouring long settings, so values beyond the int range cannot be
     * stored here.
     */
    public int complexSamplingRate;
    public long preConnectTelemetryInterval;
    public long preConnectNetworkChangeInterval;

    public List<DnsHostConfig> getHosts() {
        return hosts;
    }

    public List<PreConnectHost> getPreConnectHosts() {
        return preConnectHosts;
    }

    public List<ConnectHost> getConnectHosts() {
        return connectHosts;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public long getCacheTtl() {
        return cacheTtl;
    }

    public long getSecondaryCacheTtl() {
        return secondaryCacheTtl;
    }

    public boolean isZeroEnabled() {
        return zeroEnabled;
    }

    public boolean isHttpsBlacklistEnabled() {
        return httpsBlacklistEnabled;
    }

    public long getDnsExpireTime() {
        return dnsExpireTime;
    }

    public long getDnsRefreshTime() {
        return dnsRefreshTime;
    }

    public long getSerialReload() {
        return serialReload;
    }

    public long getDnsUpdateThreshold() {
        return dnsUpdateThreshold;
    }

    public long getDnsMinCacheThreshold() {
        return dnsMinCacheThreshold;
    }

    public long getGeoDnsUpdate() {
        return geoDnsUpdate;
    }

    public long getIpQualityUpdate() {
        return ipQualityUpdate;
    }

    public long getDualDnsUpdate() {
        return dualDnsUpdate;
    }
}
