/*
 * Holds the values from one long-link evaluation. The monitor fills the public fields directly,
 * and the getters feed its log line.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.LongLinkStatus;
import com.dianping.nvnetwork.shark.monitor.NetQualityRecord;

public class LongLinkSample extends NetQualityRecord {

    public double tcpRtt;

    public double tcpRtt2;

    public double httpRtt; //平均值

    public double secondHttpRtt; //平均值

    public long timestamp2;

    public double throughputValue; //平均值

    public double httpRttValue; //平均值

    public LongLinkSample(int sampleId) {
        super(sampleId);
    }

    public LongLinkSample(int sampleId, LongLinkStatus status) {
        super(sampleId, status);
    }

    /**
     * The timestamp given here is stored only in timestamp2.
     */
    public LongLinkSample(int sampleId, LongLinkStatus status, long timestamp) {
        super(sampleId, status);
        this.timestamp2 = timestamp;
    }

    /**
     * The getters read throughputValue and httpRttValue, not secondHttpRtt or httpRtt.
     */
    public double getThroughput() {
        return throughputValue;
    }

    public double getHttpRtt() {
        return httpRttValue;
    }

    public double getTcpRtt() {
        return tcpRtt;
    }
}
