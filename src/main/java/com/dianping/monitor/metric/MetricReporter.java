package com.dianping.monitor.metric;

/**
 * MetricClient whose report call also takes a callback for the send result.
 */
public interface MetricReporter extends MetricClient{


    /**
     * 上报Metric指标，详见{@link #add(Metric)}
     * @param metric 上报数据
     * @param callback 监控上报是否成功
     */
    void report(Metric metric, MetricSendCallback callback);
}
