/*
 * Plain holder for one experiment's result as given to the app. All fields are public and mutable,
 * and none are set here.
 */
package com.sankuai.meituan.abtestv2.mode;

import java.util.HashMap;
import java.util.Map;

/** The strategy an experiment gives this device. */
public class ABTestResult {
    public String key;
    public String strategy;
    public String flow;
    public String flowStrategy;
    public String strategyInfo;
    public String layerId;
    public Map<String, Object> params;
    public Map<String, Object> strategyExtras;
    public HashMap<String, ABTestStrategyExtraBean> extraParams;
}
