/*
 * Callback that receives an intercepted TrafficRecord together with an int index.
 */
package com.meituan.metrics.traffic.listener;

import com.meituan.metrics.traffic.TrafficRecord;

public interface IndexedRecordListener extends TrafficListener {
    void onTrafficIntercepted(TrafficRecord trafficRecord, int index);
}
