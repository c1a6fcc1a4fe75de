/*
 * Mutable holder for one experiment as received. Every field defaults to null or false except
 * canUpdateCache, which starts as true.
 */
package com.sankuai.meituan.abtestv2.mode;

import java.util.Map;

/** One experiment as the server sends it: test key, chosen strategy, flow, layer and upload rules. */
public class ABTestStrategyBean {
    public String testKey;
    public String strategyKey;
    public String flowKey;
    public String strategyInfo;
    public String layerId;
    public String layerKey;
    public String linkId;
    public Map<String, Object> params;
    public boolean canUpdateCache = true;
    public String identification;
    public String uploadContent;
    public boolean uploadByManual;

    /** Exposure is reported by the app, not on read. */
    public boolean isUploadByManual() {
        return uploadByManual;
    }
}
