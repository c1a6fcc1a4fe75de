// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): SDK init stage timings (stage name -> timestamp ms).
package com.kwai.player.stats;

import java.util.HashMap;
import java.util.Map;

public class CostTimeRecorder {
    private static final CostTimeRecorder INSTANCE = new CostTimeRecorder();
    private final Map<String, Long> costTime = new HashMap<>();

    public static CostTimeRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String stage) {
        costTime.put(stage, System.currentTimeMillis());
    }

    public synchronized Map<String, Long> getCostTime() {
        return new HashMap<>(costTime);
    }
}
