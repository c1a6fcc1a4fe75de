/*
 * Response bean of network state: connectivity and VPN flags, type and name strings, a quality
 * number and three round-trip times as doubles.
 */
package com.meituan.msi.api.network;

import com.meituan.msi.annotations.MsiSupport;

/** Connection state, type and quality of the network. */
@MsiSupport
public class GetNetworkStatusResponse {
    public boolean isConnected;
    public String networkType;
    public String networkName;
    public boolean isVPNConnected;
    public int networkQuality;
    public double httpRTT;
    public double tcpRTT;
    public double throughRTT;
}
