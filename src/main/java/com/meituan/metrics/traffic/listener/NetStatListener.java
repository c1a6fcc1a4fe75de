/*
 * Callback that receives a MetricsStats snapshot along with a boolean flag.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.util.MetricsStats;

public interface NetStatListener extends TrafficListener {
    void onNetStat(MetricsStats stats, boolean flag);
}
