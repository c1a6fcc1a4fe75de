package com.dianping.nvnetwork.shark.monitor.cronet;

import com.dianping.nvnetwork.shark.monitor.NetStatusInfo;

/**
 * Network quality figures measured by Cronet. Cronet is not available in this build (see stubs/), so
 * there are never any and every getter answers null ("no data").
 */
public final class CronetMonitor {
    private static final CronetMonitor INSTANCE = new CronetMonitor();

    private CronetMonitor() {
    }

    public static CronetMonitor getInstance() {
        return INSTANCE;
    }

    public NetStatusInfo getLatestStatus() {
        return null;
    }

    public NetStatusInfo getNetStatusInfo() {
        return null;
    }

    public NetStatusInfo getLocalNetStatusInfo() {
        return null;
    }
}
