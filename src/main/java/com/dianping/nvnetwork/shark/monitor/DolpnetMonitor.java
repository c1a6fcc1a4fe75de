/*
 * Each call returns a new NetStatusInfo, filled from the NetStatusMonitor singleton's predicted
 * status and HTTP RTT. Nothing is cached here.
 */
package com.dianping.nvnetwork.shark.monitor;

/** The network status the quality monitor currently predicts ("dolpnet" in request reports). */
public final class DolpnetMonitor {
    private static final DolpnetMonitor INSTANCE = new DolpnetMonitor();

    private DolpnetMonitor() {
    }

    public static DolpnetMonitor getInstance() {
        return INSTANCE;
    }

    /** Snapshot whose time field is the predicted status value (LongLinkStatus) and rtt the HTTP RTT estimate. */
    public NetStatusInfo getDolpnetInfo() {
        NetStatusInfo info = new NetStatusInfo();
        NetStatusMonitor monitor = NetStatusMonitor.getInstance();
        LongLinkStatus status = monitor.getNetStatus();
        // Without a prediction, the time field keeps NetStatusInfo's default.
        if (status != null) {
            info.setTime(status.getValue());
        }
        info.setRtt(monitor.getHttpRtt());
        return info;
    }
}
