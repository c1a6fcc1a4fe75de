/*
 * Hands out one shared BridgeReportService, whose bridgeException files the record under the kind
 * "bridge_exception".
 */
package com.sankuai.titans.statistics.impl;

import com.sankuai.titans.protocol.utils.ServiceManagerUtil;
import com.sankuai.titans.statistics.impl.bridge.BridgeExceptionInfo;

/** Entry to the web container's statistics reporters. */
public final class TitansStatisticsUtil {
    private static final BridgeReportService BRIDGE = new BridgeReportService();

    private TitansStatisticsUtil() {
    }

    public static BridgeReportService bridgeReportService() {
        return BRIDGE;
    }

    /** Reports bridge records. */
    public static final class BridgeReportService {
        public void bridgeException(BridgeExceptionInfo info) {
            // The sink is looked up on every call, so a service set after this class loads is
            // still used.
            ServiceManagerUtil.getStatisticsService().reportRecord("bridge_exception", info);
        }
    }
}
