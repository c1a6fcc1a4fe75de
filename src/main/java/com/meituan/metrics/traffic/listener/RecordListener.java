/*
 * Callback that receives a TrafficRecord; the registry keeps such listeners in recordListeners.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

public interface RecordListener extends TrafficListener {
    void onRecord(TrafficRecord trafficRecord);
}
