/*
 * Returns CronetMonitor's stored snapshots as they are. isNative picks the shared estimator's
 * snapshot, otherwise the per-request one. Unlike getLatestStatus, there is no fallback between
 * the two.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;
import com.dianping.nvnetwork.shark.monitor.cronet.CronetMonitor;

/** Network-quality estimates of Cronet for reports: the native engine's shared estimator, or the per-request one. */
public final class NqeMonitor {
    private static final NqeMonitor INSTANCE = new NqeMonitor();

    private NqeMonitor() {
    }

    public static NqeMonitor getInstance() {
        return INSTANCE;
    }

    /** The latest estimate (null while none was reported, e.g. without Cronet). */
    public NetStatusInfo createNetworkInfo(boolean isNative) {
        CronetMonitor monitor = CronetMonitor.getInstance();
        return isNative ? monitor.getNetStatusInfo() : monitor.getLocalNetStatusInfo();
    }
}
