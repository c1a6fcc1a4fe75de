/*
 * Estimates a transfer rate from Android TrafficStats counters. getTotalKb adds two device-wide
 * figures, each divided by 1024: transmitted bytes from getTotalTxKb and transmitted packets from
 * getTotalTxPacketsKb. getSpeed samples that sum and keeps the previous sample's time and total in
 * lastSampleTime and lastTotalKb, so each rate covers the span since the prior sample.
 */
package com.sankuai.meituan.mtliveqos.utils.network;

import android.net.TrafficStats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 统计流量数据和网速
 */
public class NetworkSpeedMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8467134038070538553L);
    }

    public float packetsKb;
    public long packetsSampleTime;
    public float bytesKb;
    public long bytesSampleTime;
    public long lastSampleTime;
    public float lastTotalKb;
    public float speedKbPerSec;

    public NetworkSpeedMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10786712)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10786712);
            return;
        }
        packetsKb = 0;
        packetsSampleTime = 0;
        bytesKb = 0;
        bytesSampleTime = 0;
        lastTotalKb = 0;
        lastSampleTime = 0;
    }

    /**
     * Returns a cached rate that is refreshed at most once per two-second window. The first call
     * only records a baseline, so it returns the field's default of 0.
     */
    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5071137)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5071137);
        }
        final long now = System.currentTimeMillis();
        if (lastSampleTime == 0) {
            final float totalKb = getTotalKb();
            lastSampleTime = now;
            lastTotalKb = totalKb;
        }

        // A call made within 2000 ms of the last sample returns the previous rate unchanged and
        // does not move the baseline.
        if ((lastSampleTime > 0) && (now - lastSampleTime > 2 * 1000)) {
            final float totalKb = getTotalKb();
            // For example, totals of 100 KB and then 160 KB taken 3000 ms apart give 1000 * 60 /
            // 3000 = 20 KB per second.
            speedKbPerSec = 1000 * (totalKb - lastTotalKb) / (now - lastSampleTime);
            lastSampleTime = now;
            lastTotalKb = totalKb;
        }

        return speedKbPerSec;
    }

    public final float getTotalTxPacketsKb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2725548)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2725548);
        }
        // Yields 0 when this process's uid receive-byte counter reports UNSUPPORTED. Otherwise it
        // divides the device-wide transmit packet count by 1024.
        return (TrafficStats.getUidRxBytes(android.os.Process.myUid()) == TrafficStats.UNSUPPORTED) ? 0 : (float) TrafficStats.getTotalTxPackets() / 1024;
    }

    public float getTotalTxKb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16072276)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16072276);
        }
        return TrafficStats.getUidRxBytes(android.os.Process.myUid()) == TrafficStats.UNSUPPORTED ? 0 : (float) TrafficStats.getTotalTxBytes() / 1024;
    }

    public float getTotalKb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9064859)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9064859);
        }
        // The sum is the quantity that getSpeed differences between samples.
        return getTotalTxKb() + getTotalTxPacketsKb();
    }
}
