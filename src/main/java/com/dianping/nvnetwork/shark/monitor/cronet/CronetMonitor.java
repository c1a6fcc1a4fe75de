/*
 * Keeps two snapshots, one for the shared estimator and one for the calling request, chosen by
 * updateState. Each update copies the current snapshot, changes a field or two and publishes the
 * copy through a volatile reference. A snapshot a reader already holds is never changed by later
 * updates.
 */
package com.dianping.nvnetwork.shark.monitor.cronet;

import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;

/**
 * Network quality figures Cronet's estimator reports (onNqeInfoUpdate/onNqeStatusUpdate). While Cronet is
 * unavailable nothing reports, so every getter answers null ("no data").
 */
public final class CronetMonitor {
    private static final CronetMonitor INSTANCE = new CronetMonitor();
    /** Latest figures from the shared estimator, and from the one of the calling (local) request. */
    private volatile NetStatusInfo shared;
    private volatile NetStatusInfo local;

    private CronetMonitor() {
    }

    public static CronetMonitor getInstance() {
        return INSTANCE;
    }

    /** RTTs in ms and throughput in kbps (the HTTP RTT is kept); updateState marks the shared estimator. */
    public synchronized void onNqeInfoUpdate(int httpRtt, int transportRtt, int throughput, boolean updateState) {
        // transportRtt and throughput are accepted, but only the HTTP RTT is stored. It is stored
        // on top of the other fields carried over from the previous snapshot.
        NetStatusInfo info = copy(updateState ? shared : local);
        info.setRtt(httpRtt);
        store(info, updateState);
    }

    /** The effective connection type (Cronet's 0..5 scale) at time ms. */
    public synchronized void onNqeStatusUpdate(int effectiveConnectionType, long time, boolean updateState) {
        NetStatusInfo info = copy(updateState ? shared : local);
        info.setNetworkId(effectiveConnectionType);
        // Stored in whole seconds: 12_345 ms gives 12. The long is cut to an int after the
        // division.
        info.setTime((int) (time / 1000));
        store(info, updateState);
    }

    private void store(NetStatusInfo info, boolean updateState) {
        if (updateState) {
            shared = info;
        } else {
            local = info;
        }
    }

    /**
     * A null previous snapshot yields a blank one, so the first update starts from NetStatusInfo's
     * defaults.
     */
    private static NetStatusInfo copy(NetStatusInfo from) {
        NetStatusInfo n = new NetStatusInfo();
        if (from != null) {
            n.setRtt(from.getRtt());
            n.setSource(from.getSource());
            n.setSourceV2(from.getSourceV2());
            n.setNetworkId(from.getNetworkId());
            n.setTime(from.getTime());
        }
        return n;
    }

    public NetStatusInfo getLatestStatus() {
        // Prefers the shared snapshot and falls back to the local one only while no shared update
        // has arrived.
        return shared != null ? shared : local;
    }

    public NetStatusInfo getNetStatusInfo() {
        return shared;
    }

    public NetStatusInfo getLocalNetStatusInfo() {
        return local;
    }
}
