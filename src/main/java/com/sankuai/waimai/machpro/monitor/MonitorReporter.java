package com.sankuai.waimai.machpro.monitor;

import java.util.List;
import java.util.Map;

/**
 * @Description: 监控接口类
 */
public interface MonitorReporter {

    /**
     * 上报自定义监控指标
     *
     * @param key
     * @param stats
     * @param metrics
     */
    void reportMetrics(String key, List<Float> stats, Map<String, String> metrics);

    /**
     * 上报自定义日志
     *
     * @param errorCode
     * @param errorMonitorView
     * @param info
     */
    void reportError(int errorCode, String errorMonitorView, String info);

    /**
     * 上报指定类指标
     *
     * @param clazz
     * @param tagKey
     * @param tagValue
     */
    void reportClass(Class clazz, String tagKey, String tagValue);

    /**
     * 上报指定耗时指标
     *
     * @param timer
     */
    void reportTimer(StageTimer timer);

    /**
     * 上报
     *
     * @param counters
     * @param tags
     */
    void reportStats(Map<String, Number> counters, Map<String, String> tags);
}
