/*
 * Gathers PerfEvent records through add, returns them via getRecords and discards them with clear.
 */
package com.meituan.msc.util.perf;

import java.util.List;

public interface PerfCollector {
    void add(PerfEvent trace);

    List<PerfEvent> getRecords();

    void clear();
}
