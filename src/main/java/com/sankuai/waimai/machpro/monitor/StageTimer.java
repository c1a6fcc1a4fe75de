/*
 * Records, under each mark name, the time elapsed since the timer was constructed, keeping
 * insertion order; a finished timer is the type MonitorReporter.reportTimer accepts.
 */
package com.sankuai.waimai.machpro.monitor;

import com.sankuai.waimai.mach.utils.ClockUtils;

import java.util.LinkedHashMap;

public class StageTimer {

    public StageTimer(String name) {
        this.name = name;
        this.startTime = ClockUtils.elapsedRealtime();
    }

    //计时器的key
    public String name;

    //开始时间
    public long startTime;

    public Object lock = new Object();

    //每个时间戳之间没有层级关系
    public LinkedHashMap<String, Long> timestamps = new LinkedHashMap<>();

    public void mark(String mark) {
        synchronized (this.lock) {
            // Marking the same name again overwrites its value but keeps its original position in
            // the LinkedHashMap.
            timestamps.put(mark, ClockUtils.elapsedRealtime() - startTime);
        }
    }

    //直接记录指定mark的耗时
    public void putMark(String mark, long elapsed) {
        timestamps.put(mark, elapsed);
    }

    public long getStartTime() {
        return startTime;
    }

    public LinkedHashMap<String, Long> getTimestamps() {
        return timestamps;
    }
}
