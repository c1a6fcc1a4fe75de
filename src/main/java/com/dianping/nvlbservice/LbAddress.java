package com.dianping.nvlbservice;

/** One access point: an IP literal and a port. */
public class LbAddress {
    public final String ip;
    public final int port;

    public LbAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
