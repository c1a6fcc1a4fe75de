package com.dianping.nvnetwork;

/** Tunnel and QUIC switches of the NV network layer; defaults until a remote config sets them. */
public class NetworkConfig {
    private static final NetworkConfig INSTANCE = new NetworkConfig();
    public volatile boolean tunnelEnabled = true;
    public volatile boolean quicEnabled;
    public volatile boolean quicEnabledOnPreferredNetwork;
    public volatile boolean quicPreconnectEnabled;
    public volatile int quicMinSdkVersion = 21;
    public volatile boolean enable0Rtt;
    public volatile int maxRetransmitDuration;
    public volatile String debugTunnelHost;
    public volatile int tunnelConnectTimeout = 2000;
    /** Whether the app going to background/foreground is told to the network layer. */
    public volatile boolean lifecycleMonitorEnabled = true;

    public static NetworkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isTunnelEnabled() {
        return tunnelEnabled;
    }

    public volatile long tunnelCloseDelay;

    /** Delay before a tunnel switch-off takes effect, in milliseconds. */
    public long getTunnelCloseDelay() {
        return tunnelCloseDelay;
    }

    public int getTunnelConnectTimeout() {
        return tunnelConnectTimeout;
    }

    public boolean isQuicEnabled() {
        return quicEnabled;
    }

    public boolean isQuicEnabledOnPreferredNetwork() {
        return quicEnabledOnPreferredNetwork;
    }

    public boolean isQuicPreconnectEnabled() {
        return quicPreconnectEnabled;
    }

    public int getQuicMinSdkVersion() {
        return quicMinSdkVersion;
    }

    public boolean getEnable0Rtt() {
        return enable0Rtt;
    }

    public int getMaxRetransmitDuration() {
        return maxRetransmitDuration;
    }

    public String getDebugTunnelHost() {
        return debugTunnelHost;
    }
}
