/*
 * Base record for one network-quality sample. It holds a net type, an optional status level, V2
 * debug copies of both, and the time and network id captured when the object is built. Both
 * constructors store their arguments, copy them into the debug fields only when MonitorConfig
 * reports V2 enabled, and then call captureSample. The constructors and captureSample first offer
 * the call to PatchProxy and skip their own body when a redirect handles it.
 */
package com.dianping.nvnetwork.shark.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.dianping.nvnetwork.shark.monitor.util.ClockUtil;

public abstract class NetQualityRecord {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LongLinkStatus debugStatusLevel;
    public int debugNetType;
    public long timestamp;
    public int sampleId;
    public int netType;
    public LongLinkStatus statusLevel;

    /**
     * Leaves statusLevel and debugStatusLevel null, so getStatusLevel returns null until something
     * assigns a status.
     */
    public NetQualityRecord(int netType) {
        Object[] objArr = {netType};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5868751)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5868751);
            return;
        }
        this.netType = netType;
        if (MonitorConfig.getInstance().isV2Enabled()) {
            this.debugNetType = netType;
        }
        captureSample();
    }

    public NetQualityRecord(int netType, LongLinkStatus statusLevel) {
        Object[] objArr = {netType, statusLevel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5871371)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5871371);
            return;
        }
        this.netType = netType;
        this.statusLevel = statusLevel;
        if (MonitorConfig.getInstance().isV2Enabled()) {
            this.debugNetType = netType;
            this.debugStatusLevel = statusLevel;
        }
        captureSample();
    }

    /**
     * Stamps the record with the current time and stores ClockUtil.getNetworkType() as sampleId.
     * NetQualityCalculator uses the timestamp for its 60-second freshness check, and
     * QualityRegistry keys records by sampleId.
     */
    public final void captureSample() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10445043)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10445043);
            return;
        }
        this.timestamp = ClockUtil.currentTimeMillis();
        this.sampleId = ClockUtil.getNetworkType();
    }

    public LongLinkStatus getStatusLevel() {
        return this.statusLevel;
    }

    public LongLinkStatus getDebugStatusLevel() {
        return this.debugStatusLevel;
    }

    public int getSampleId() {
        return this.sampleId;
    }

    public int getNetType() {
        return this.netType;
    }

    public int getDebugNetType() {
        return this.debugNetType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
