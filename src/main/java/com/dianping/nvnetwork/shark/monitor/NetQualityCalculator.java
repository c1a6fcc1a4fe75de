/*
 * Keeps the latest long-link and short-link quality samples and merges them into one
 * OutputNetStatusData that is returned and published. onQualityChanged is the entry point. Under
 * the shared static lock it stores an incoming sample with its timestamp, then calls applyMetrics
 * to copy that sample's numbers and extras into currentMetrics and to pick the overall status,
 * then calls reportMetrics to publish a snapshot to NetLogManager. An incoming OutputNetStatusData
 * replaces currentMetrics itself, and net type 8 makes reset drop both samples. A sample more than
 * 60 seconds old loses to a present sample from the other link, except that when both are stale
 * the short link wins.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.cronet.CronetMonitor;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkSample;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkSample;
import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NetQualityCalculator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static monitor that guards the two samples and their update times. reset and the
     * sample-storing block of onQualityChanged both take it.
     */
    public static final Object lock;
    /**
     * Ranks statuses from UNKNOWN at 0 to OFFLINE at 4, so applyMetrics treats the higher score as
     * the worse link. Only these five statuses have entries.
     */
    public static final Map<LongLinkStatus, Integer> statusScores;
    public volatile LongLinkSample longLinkMonitor;
    public volatile ShortLinkSample shortLinkMonitor;
    /**
     * Copied from the stored sample's own timestamp field, not the arrival time, so the 60-second
     * freshness check counts from when the sample was captured. reset sets it back to 0.
     */
    public volatile long longLinkUpdateTime;
    /**
     * applyMetrics writes into this object and onQualityChanged returns it. When an
     * OutputNetStatusData arrives, that object is assigned here as is, so later updates write into
     * the caller's object.
     */
    public volatile OutputNetStatusData currentMetrics;
    public volatile long shortLinkUpdateTime;
    public static volatile NetQualityCalculator instance;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-1073337819977232167L);
        lock = new Object();
        statusScores = new HashMap();
        statusScores.put(LongLinkStatus.UNKNOWN, 0);
        statusScores.put(LongLinkStatus.GOOD, 1);
        statusScores.put(LongLinkStatus.MODERATE, 2);
        statusScores.put(LongLinkStatus.BAD, 3);
        statusScores.put(LongLinkStatus.OFFLINE, 4);
    }

    public NetQualityCalculator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5299745)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5299745);
        } else {
            // Starts as an UNKNOWN-status record so that applyMetrics and reportMetrics have an
            // object to fill and read before the first record arrives.
            this.currentMetrics = new OutputNetStatusData(0, LongLinkStatus.UNKNOWN);
        }
    }

    /**
     * Double-checked lazy creation. The volatile field lets the unlocked first read see a fully
     * built instance, and the second check inside the class lock stops racing callers from
     * building two.
     */
    public static NetQualityCalculator getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14919622)) {
            return (NetQualityCalculator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14919622);
        }
        if (instance == null) {
            synchronized (NetQualityCalculator.class) {
                if (instance == null) {
                    instance = new NetQualityCalculator();
                }
            }
        }
        return instance;
    }

    /**
     * Clears both samples and zeroes their times under the lock. After a reset, the first new
     * sample is the only one present, so applyMetrics takes its status and net type on its own.
     */
    public final void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4949432)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4949432);
            return;
        }
        synchronized (lock) {
            this.longLinkMonitor = null;
            this.shortLinkMonitor = null;
            this.longLinkUpdateTime = 0L;
            this.shortLinkUpdateTime = 0L;
        }
    }

    /**
     * An argument of 1 means the long-link sample was just stored, and 2 means the short-link one.
     * That sample's fields and extras are copied into currentMetrics and an optional Cronet RTT
     * extra is added. The overall status and net type are then chosen from whichever samples
     * exist.
     */
    public final void applyMetrics(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13741804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13741804);
        } else if (this.currentMetrics != null) {
            // Values are copied as stored: httpRttMax gets httpRtt, httpRttAvg gets secondHttpRtt
            // and ttfbAvg gets the throughput. httpRtt and secondHttpRtt also go into extras as
            // shark_api_tcprtt and shark_conf_tcprtt.
            if (i == 1 && this.longLinkMonitor != null) {
                // When V2 is off, the V2 fields and the _v2 extras are not touched and keep their
                // earlier values.
                if (MonitorConfig.getInstance().isV2Enabled()) {
                    this.currentMetrics.debugStatusLevel = this.longLinkMonitor.getDebugStatusLevel();
                    this.currentMetrics.debugNetType = this.longLinkMonitor.getDebugNetType();
                    this.currentMetrics.tcpRtt2 = this.longLinkMonitor.tcpRtt2;
                    // The V2 status can be null, because NetQualityRecord sets it only in its
                    // two-argument constructor with V2 on. In that case the extra is skipped.
                    if (this.longLinkMonitor.getDebugStatusLevel() != null) {
                        this.currentMetrics.extras.put("shark_status_v2", this.longLinkMonitor.getDebugStatusLevel().getValue());
                    }
                    this.currentMetrics.extras.put("shark_source_v2", this.longLinkMonitor.getDebugNetType());
                }
                this.currentMetrics.timestamp = this.longLinkMonitor.getTimestamp();
                this.currentMetrics.tcpRtt = this.longLinkMonitor.getTcpRtt();
                this.currentMetrics.httpRttMax = this.longLinkMonitor.httpRtt;
                this.currentMetrics.httpRttAvg = this.longLinkMonitor.secondHttpRtt;
                this.currentMetrics.httpRtt = this.longLinkMonitor.getHttpRtt();
                this.currentMetrics.ttfbAvg = this.longLinkMonitor.getThroughput();
                this.currentMetrics.extras.put("shark_status", this.longLinkMonitor.getStatusLevel().getValue());
                this.currentMetrics.extras.put("shark_source", this.longLinkMonitor.getNetType());
                this.currentMetrics.extras.put("shark_api_tcprtt", this.longLinkMonitor.httpRtt);
                this.currentMetrics.extras.put("shark_conf_tcprtt", this.longLinkMonitor.secondHttpRtt);
            }
            // Short-link fields follow the same pattern. ttfbType2 and ttfbType3 land both in
            // tcpRttMax and tcpRttAvg and in the http_img_ttfb and http_file_ttfb extras.
            if (i == 2 && this.shortLinkMonitor != null) {
                if (MonitorConfig.getInstance().isV2Enabled()) {
                    this.currentMetrics.debugStatusLevel = this.shortLinkMonitor.getDebugStatusLevel();
                    this.currentMetrics.debugNetType = this.shortLinkMonitor.getDebugNetType();
                    this.currentMetrics.tcpRttMin = this.shortLinkMonitor.ttfb2;
                    if (this.shortLinkMonitor.getDebugStatusLevel() != null) {
                        this.currentMetrics.extras.put("http_status_v2", this.shortLinkMonitor.getDebugStatusLevel().getValue());
                    }
                    this.currentMetrics.extras.put("http_source_v2", this.shortLinkMonitor.getDebugNetType());
                }
                this.currentMetrics.timestamp = this.shortLinkMonitor.getTimestamp();
                this.currentMetrics.ttfb = this.shortLinkMonitor.getTtfb();
                this.currentMetrics.tcpRttMax = this.shortLinkMonitor.ttfbType2;
                this.currentMetrics.tcpRttAvg = this.shortLinkMonitor.ttfbType3;
                this.currentMetrics.extras.put("http_status", this.shortLinkMonitor.getStatusLevel().getValue());
                this.currentMetrics.extras.put("http_source", this.shortLinkMonitor.getNetType());
                this.currentMetrics.extras.put("http_img_ttfb", this.shortLinkMonitor.ttfbType2);
                this.currentMetrics.extras.put("http_file_ttfb", this.shortLinkMonitor.ttfbType3);
            }
            // Adds the latest Cronet RTT only when that monitor is enabled and has a status. It
            // plays no part in the status choice below.
            if (MonitorConfig.getInstance().cronetMonitorEnabled) {
                NetStatusInfo cronetStatus = CronetMonitor.getInstance().getLatestStatus();
                if (cronetStatus != null) {
                    this.currentMetrics.extras.put("crn_http_rtt", cronetStatus.getRtt());
                }
            }
            // Example: now is 100000 ms, the long sample's time is 30000 (70 s old) and a short
            // sample exists. The outer test fails, so the short link's status wins outright. If no
            // short sample existed, the stale long sample would still be used.
            long now = ClockUtil.currentTimeMillis();
            if ((this.longLinkMonitor != null && now - this.longLinkUpdateTime <= 60000) || this.shortLinkMonitor == null) {
                if ((this.shortLinkMonitor != null && now - this.shortLinkUpdateTime <= 60000) || this.longLinkMonitor == null) {
                    if (this.longLinkMonitor != null && this.shortLinkMonitor != null) {
                        // Both samples are usable: the worse status wins, ties go to the link just updated
                        int intValue = statusScores.get(this.longLinkMonitor.getStatusLevel()).intValue();
                        int intValue2 = statusScores.get(this.shortLinkMonitor.getStatusLevel()).intValue();
                        // Example: long BAD scores 3 and short GOOD scores 1, so long wins
                        // whichever link was updated. With both MODERATE (2 and 2), long wins only
                        // when i is 1; otherwise the short link's status is taken.
                        if (intValue > intValue2 || (intValue == intValue2 && i == 1)) {
                            this.currentMetrics.statusLevel = this.longLinkMonitor.getStatusLevel();
                            this.currentMetrics.netType = this.longLinkMonitor.getNetType();
                            return;
                        }
                        this.currentMetrics.statusLevel = this.shortLinkMonitor.getStatusLevel();
                        this.currentMetrics.netType = this.shortLinkMonitor.getNetType();
                    }
                    return;
                }
                // Reached when a long sample exists and the short one is absent or stale.
                this.currentMetrics.statusLevel = this.longLinkMonitor.getStatusLevel();
                this.currentMetrics.netType = this.longLinkMonitor.getNetType();
                return;
            }
            // Reached when a short sample exists and the long one is absent or stale, including
            // the case where both are stale.
            this.currentMetrics.statusLevel = this.shortLinkMonitor.getStatusLevel();
            this.currentMetrics.netType = this.shortLinkMonitor.getNetType();
        }
    }

    /**
     * Returns currentMetrics after it has been updated and reported. A record that is neither an
     * OutputNetStatusData nor a link sample changes nothing but still triggers a report.
     */
    public OutputNetStatusData onQualityChanged(NetQualityRecord netQualityRecord) {
        Object[] objArr = {netQualityRecord};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13956171)) {
            return (OutputNetStatusData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13956171);
        }
        if (netQualityRecord instanceof OutputNetStatusData) {
            this.currentMetrics = (OutputNetStatusData) netQualityRecord;
            if (MonitorConfig.getInstance().isV2Enabled()) {
                this.currentMetrics.debugStatusLevel = netQualityRecord.getDebugStatusLevel();
                this.currentMetrics.debugNetType = netQualityRecord.getDebugNetType();
            }
            // Net type 8 wipes both stored link samples through reset, which takes the lock
            // itself. The incoming record stays as currentMetrics, so the status is rebuilt from
            // samples that arrive afterwards.
            if (this.currentMetrics.getNetType() == 8) {
                reset();
                NetMonitorLog.logMessage("网络类型发生变更，清空长连和短连网络质量");
            }
        }
        synchronized (lock) {
            if (netQualityRecord instanceof LongLinkSample) {
                LongLinkSample longLinkSample = this.longLinkMonitor;
                LongLinkStatus statusLevel = longLinkSample != null ? longLinkSample.getStatusLevel() : LongLinkStatus.UNKNOWN;
                // The previous status, or UNKNOWN when nothing is stored, is used only to decide
                // whether to log a change. The sample is stored either way.
                if (netQualityRecord.getStatusLevel() != statusLevel) {
                    NetMonitorLog.logMessage("长连网络质量变更, " + statusLevel + " ==> " + netQualityRecord.getStatusLevel() + ", source = " + netQualityRecord.getNetType());
                }
                // The update time is set before applyMetrics(1), which reads it for the freshness
                // check.
                this.longLinkMonitor = (LongLinkSample) netQualityRecord;
                this.longLinkUpdateTime = netQualityRecord.getTimestamp();
                applyMetrics(1);
            }
            if (netQualityRecord instanceof ShortLinkSample) {
                ShortLinkSample shortLinkSample = this.shortLinkMonitor;
                LongLinkStatus statusLevel2 = shortLinkSample != null ? shortLinkSample.getStatusLevel() : LongLinkStatus.UNKNOWN;
                if (netQualityRecord.getStatusLevel() != statusLevel2) {
                    NetMonitorLog.logMessage("短连网络质量变更, " + statusLevel2 + " ==> " + netQualityRecord.getStatusLevel() + ", source = " + netQualityRecord.getNetType());
                }
                this.shortLinkMonitor = (ShortLinkSample) netQualityRecord;
                this.shortLinkUpdateTime = netQualityRecord.getTimestamp();
                applyMetrics(2);
            }
            // Runs on every call and inside the lock, so the published snapshot matches the
            // samples just stored.
            reportMetrics();
        }
        return this.currentMetrics;
    }

    /**
     * Builds an insertion-ordered map of the merged metrics, with V2 keys only when V2 is enabled,
     * and puts it under netQuality in NetLogManager's net info. Extras are copied into a new
     * HashMap so that later writes by applyMetrics do not alter the published map.
     */
    public final void reportMetrics() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15778446)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15778446);
            return;
        }
        Map linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("netStatus", this.currentMetrics.getStatusLevel().getValue());
        if (MonitorConfig.getInstance().isV2Enabled()) {
            if (this.currentMetrics.debugStatusLevel != null) {
                linkedHashMap.put("netStatusV2", this.currentMetrics.debugStatusLevel.getValue());
            }
            linkedHashMap.put("sourceV2", this.currentMetrics.debugNetType);
            linkedHashMap.put("tcpRttV2", this.currentMetrics.tcpRtt2);
            linkedHashMap.put("ttfbV2", this.currentMetrics.tcpRttMin);
        }
        linkedHashMap.put("netStatusUptTime", this.currentMetrics.getTimestamp());
        linkedHashMap.put("tcpRtt", this.currentMetrics.getTcpRtt());
        linkedHashMap.put("httpRtt", this.currentMetrics.getHttpRtt());
        linkedHashMap.put("throughPut", this.currentMetrics.getTtfbAvg());
        linkedHashMap.put("ttfb", this.currentMetrics.getTtfb());
        linkedHashMap.put("extra", new HashMap(this.currentMetrics.getExtras()));
        com.meituan.metrics.traffic.report.NetLogManager.getNetInfo().put("netQuality", linkedHashMap);
        Log.d("NetDataCalculator", "质量评估埋点, map = " + linkedHashMap);
    }
}
