/*
 * Keeps, in one shared store, the end timestamp JS reports for each network request, and logs each
 * report.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.common.logging.FLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The end times JS reports for its network requests, by request id (the most recent 200 kept).
 */
public class LoadAction {
    private static final LoadAction INSTANCE = new LoadAction();
    private static final int MAX = 200;

    /**
     * The map is in insertion order, so once a 201st id is put, removeEldestEntry drops the first
     * id inserted. Reporting an id again replaces its value without moving it in that order.
     */
    private final Map<String, String> endTimes = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX;
        }
    };

    public static LoadAction getInstance() {
        return INSTANCE;
    }

    public synchronized void reportNetworkEnd(String uniqueId, String endTimeStamp) {
        if (uniqueId == null) {
            return;
        }
        endTimes.put(uniqueId, endTimeStamp);
        FLog.d("MRNLoadAction", "network end " + uniqueId + " at " + endTimeStamp);
    }
}
