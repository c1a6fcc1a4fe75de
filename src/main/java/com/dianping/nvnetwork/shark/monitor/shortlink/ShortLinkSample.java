/*
 * Holds one short-link quality result on top of NetQualityRecord: the TTFB figures filled in by
 * ShortLinkMonitor, plus a status passed in at construction or set afterwards.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.NetQualityRecord;

public class ShortLinkSample extends NetQualityRecord {

    public ShortLinkSample(int networkId) {
        super(networkId);
    }

    public ShortLinkSample(int networkId, LongLinkStatus statusLevel) {
        super(networkId, statusLevel);
    }

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 全部样本的 TTFB 加权平均
     */
    public double ttfb;

    /**
     * 全部样本的 TTFB 分位值（未配置分位时等于 ttfb）
     */
    public double ttfb2;

    /**
     * 类型2样本的 TTFB 加权平均
     */
    public double ttfbType2;

    /**
     * 类型3样本的 TTFB 加权平均
     */
    public double ttfbType3;

    /**
     * Only this constructor sets createTime; the other two constructors leave it at 0.
     */
    public ShortLinkSample(int networkId, LongLinkStatus statusLevel, long createTime) {
        super(networkId, statusLevel);

        this.createTime = createTime;
    }

    /**
     * Used by ShortLinkMonitor's log line; the other TTFB values are read directly as public
     * fields.
     */
    public double getTtfb() {
        return ttfb;
    }
}
