/*
 * Extends NetQualityRecord with RTT, TTFB, latency and loss-rate figures plus a free-form extras
 * map. NetStatusMonitor reads httpRtt, tcpRtt and ttfbAvg through the getters here to answer its
 * own RTT and TTFB queries.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OutputNetStatusData extends NetQualityRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A ConcurrentHashMap, so several threads may put entries at once, but null keys and values
     * are rejected with NullPointerException.
     */
    public Map<String, Object> extras;
    /**
     * Single values sit alongside avg, min and max aggregates; only httpRtt, tcpRtt, ttfb and
     * ttfbAvg have getters here, and the others are public fields only.
     */
    public double httpRtt;
    public double httpRttAvg;
    public double httpRttMax;
    public double httpRttMin;
    public double tcpRtt;
    public double tcpRttAvg;
    public double tcpRttMax;
    public double tcpRttMin;
    public double tcpRtt2;
    public double ttfb;
    public double ttfbAvg;
    /** Per-host-type latency (ms) and loss rate (0..1) that ReportCache keeps current. */
    public double longLinkLatency;
    public double shortLinkLatency;
    public double longLinkLossRate;
    public double shortLinkLossRate;

    static {
        PaladinFacade.recordId(9032531853331590657L);
    }

    public OutputNetStatusData(int i, LongLinkStatus longLinkStatus) {
        super(i, longLinkStatus);
        Object[] objArr = {new Integer(i), longLinkStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10315);
        } else {
            this.extras = new ConcurrentHashMap<>();
        }
    }

    public double getTtfbAvg() {
        return this.ttfbAvg;
    }

    public Map<String, Object> getExtras() {
        return this.extras;
    }

    public double getHttpRtt() {
        return this.httpRtt;
    }

    public double getTcpRtt() {
        return this.tcpRtt;
    }

    public double getTtfb() {
        return this.ttfb;
    }

    /**
     * Prints only tcpRtt, httpRtt and ttfb from this class, and labels the inherited netType,
     * debugNetType and sampleId as source, sourceV2 and networkId, matching NetStatusInfo's field
     * names.
     */
    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16686444)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16686444);
        }
        return "OutputNetStatusData: tcpRTT=" + this.tcpRtt + ", httpRTT=" + this.httpRtt + ", ttfb=" + this.ttfb + ", source=" + this.netType + ", sourceV2=" + this.debugNetType + ", time=" + this.timestamp + ", networkId=" + this.sampleId;
    }
}
