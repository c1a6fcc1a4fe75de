/*
 * ServiceManagerUtil's Logan fallback sends bridge calls through reportRecord under the kind
 * "bridge".
 */
package com.sankuai.titans.protocol.services;

import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;

/** Where the web container's statistics records go. */
public interface IStatisticsService {
    void reportBridgeInfo(BridgeInfo info);

    /** Any other record (its Gson form). */
    void reportRecord(String kind, Object record);
}
