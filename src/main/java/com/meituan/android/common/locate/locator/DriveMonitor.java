/*
 * Measures the time from the start of monitoring to the first location fix with valid coordinates,
 * and reports that time as a metric. startMonitoring records the start time and sets the pending
 * flag, and recordGeoResult keeps the latest geo time and type while the flag is set. onLocation
 * takes the first valid fix, clears the flag, copies the shared fields and hands them to a new
 * thread that calls reportDriveData. Every write to the volatile fields happens under the instance
 * lock, so each cycle yields at most one report, and stopMonitoring ends the cycle so that the
 * next start resets the clock.
 */
package com.meituan.android.common.locate.locator;

import android.os.Build;
import android.os.SystemClock;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.platform.logs.MetricsReporter;
import com.meituan.android.common.locate.provider.ContextProvider2;
import com.meituan.android.common.locate.provider.DeviceIdentity;
import com.meituan.android.common.locate.util.JsonHelper;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.mapfoundation.threadcenter.ThreadCenter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DriveMonitor {

    // 开始监控时间点
    public volatile long startElapsed;
    public volatile boolean isMonitoring;  // 是否正在监控

    // 是否还在等待首个有效定位结果
    public volatile boolean isPending;

    //最新的定位过程的geo时间和类型
    public volatile long geoTime;
    public volatile int geoType;

    /**
     * Static relay that lets the background runnable in onLocation call reportDriveData on the
     * given monitor.
     */
    public static void forwardReport(DriveMonitor monitor,final String provider,final String from,final long firstConsuming,final long tempGeoTime,final int geoType,final long startElapsed){
        monitor.reportDriveData(provider, from, firstConsuming, tempGeoTime, geoType, startElapsed);
    }
    
    /**
     * Returns a new mutable HashMap so that reportDriveData can add the geotype key to it
     * afterwards.
     */
    public final Map<String, String> buildReportParams(String provider, String from, long startElapsed) {

        Map<String, String> reportParams = new HashMap<>();

        reportParams.put("from", from);
        reportParams.put("provider", provider);
        // The value is milliseconds since boot, taken from SystemClock.elapsedRealtime, not a
        // wall-clock time.
        reportParams.put("driveStartTime", String.valueOf(startElapsed));

        reportParams.put("sdkversion", String.valueOf(Build.VERSION.SDK_INT));
        reportParams.put("appversion", DeviceIdentity.getInstance(ContextProvider2.getContext()).appVersion);

        return reportParams;
    }

    public synchronized void startMonitoring() {

        // 如果已经在监控中，则不重置监控的参数
        if (isMonitoring) {
            return;
        }

        startElapsed = SystemClock.elapsedRealtime();
        isPending = true;

        isMonitoring = true;
    }

    /**
     * 如果正在等待定位结果，则存储定位过程中geo的类型和时间
     */
    public synchronized void recordGeoResult(long geoTime, int geoType) {

        // Geo results that arrive before a start, after a stop or after the first fix was reported
        // are ignored, so the stored values belong to the pending cycle.
        if (!isPending || !isMonitoring) {
            return;
        }

        this.geoTime = geoTime;
        this.geoType = geoType;

    }

    public synchronized void onLocation(MtLocation mtLocation) {

        if (!isPending || !isMonitoring) {
            return;
        }

        // A fix with invalid coordinates leaves isPending set, so the cycle keeps waiting for a
        // later location.
        if (!LocationUtils.isValidLatLon(mtLocation)) {
            return;
        }

        // Cleared before the report is scheduled, so later locations in the same cycle return
        // early and cannot cause a second report.
        isPending = false;

        final String provider = mtLocation.getProvider();
        final String from = mtLocation.getFrom();

        // The values are copied while the lock is held, so the report thread gets a consistent set
        // even if a new cycle starts. Example: a start at 10000 ms and a fix at 12500 ms give
        // firstConsuming 2500.
        final long startElapsed = this.startElapsed;
        final long firstConsuming = SystemClock.elapsedRealtime() - this.startElapsed;
        final long tempGeoTime = this.geoTime;
        final int geoType = this.geoType;
        ThreadCenter.newThread(new Runnable() {
            @Override
            public void run() {
                forwardReport(DriveMonitor.this, provider, from, firstConsuming, tempGeoTime, geoType, startElapsed);
            }
        },"DriveDataMonitoring_thread").start();
    }

    public final void reportDriveData(String provider, String from, long firstConsuming
            , long geoTime, int geoType, long startElapsed) {

        Map<String, String> reportParams = buildReportParams(provider, from, startElapsed);
        // Only "mars" and "gears" produce metrics; any other provider reports and logs nothing.
        // For "mars" the first-fix metric is sent before geotype is added, so only the geo-time
        // metric carries that dimension.
        switch (provider) {
            case "mars":
                MetricsReporter.getInstance().report(reportParams, Collections.singletonMap("LocateFirstGpsTimeConsuming",
                        (float) firstConsuming));
                reportParams.put("geotype", String.valueOf(geoType));
                MetricsReporter.getInstance().report(reportParams, Collections.singletonMap("LocateGeoTimeConsuming", (float) geoTime));
                LogUtils.log("DriveDataMonitoring " + JsonHelper.getGson().toJson(reportParams)
                        + " firstConsuming:" + firstConsuming + " tempGeoTime:" + geoTime);
                break;
            case "gears":
                MetricsReporter.getInstance().report(reportParams, Collections.singletonMap("LocateFirstGearsTimeConsuming",
                        (float) firstConsuming));
                LogUtils.log("DriveDataMonitoring " + JsonHelper.getGson().toJson(reportParams)
                        + " firstConsuming:" + firstConsuming);
                break;
        }
    }

    /**
     * Only clears isMonitoring; isPending keeps its value until the next startMonitoring sets it
     * again.
     */
    public synchronized void stopMonitoring() {

        isMonitoring = false;
    }

}
