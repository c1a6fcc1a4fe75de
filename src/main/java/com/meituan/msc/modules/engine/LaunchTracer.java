/*
 * Records named milestones as milliseconds since this tracer was created. Marking a name again
 * overwrites its time but keeps its first place. All access is synchronized, and getMarks returns
 * a copy.
 */
package com.meituan.msc.modules.engine;

import java.util.LinkedHashMap;
import java.util.Map;

/** Launch milestones of a runtime with the time each was reached. */
public class LaunchTracer {
    private final long startTime = System.currentTimeMillis();
    private final Map<String, Long> marks = new LinkedHashMap<>();

    public synchronized void mark(String name) {
        marks.put(name, System.currentTimeMillis() - startTime);
    }

    public synchronized boolean hasMark(String name) {
        return marks.containsKey(name);
    }

    public synchronized Map<String, Long> getMarks() {
        return new LinkedHashMap<>(marks);
    }
}
