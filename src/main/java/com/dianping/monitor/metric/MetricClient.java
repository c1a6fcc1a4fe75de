package com.dianping.monitor.metric;

/**
 * Holds metrics until flush() reports them.
 */
public interface MetricClient {

    /**
     * 添加Metric指标。
     * @param metric 带上报的指标类
     */
    void add(Metric metric);

    /**
     * 上报缓存中的Metric指标。
     */
    void flush();

    /**
     * 获取上报时对应元素key的value值。
     * @param key 元素key键值
     * @return 上报value值
     */
    int getCount(String key);
}
