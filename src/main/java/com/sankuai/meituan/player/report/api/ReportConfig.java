/*
 * Process-wide static switches and durations read by the report code; all are false or 0 until
 * something assigns them.
 */
package com.sankuai.meituan.player.report.api;

/** Switches of the VOD report pipeline, copied from PlayerConfig2 when a player is built. */
public class ReportConfig {
    /**
     * Each field is volatile, so other threads see a write at once, but a group of fields set
     * together is not read as one consistent snapshot.
     */
    public static volatile boolean useSyncDebugInfo;
    public static volatile boolean networkQualityReportEnabled;
    public static volatile boolean stepReportEnabled;
    public static volatile boolean businessFirstFrameEnabled;
    public static volatile int powerReportDuration;
    public static volatile int currentReportDuration;
    public static volatile int cpuMemReportDuration;
    public static volatile boolean stepVReportEnabled;
    public static volatile boolean prepareAsCallPlayStartEnabled;
    public static volatile boolean newAppMemEnabled;
    public static volatile boolean managerCountReportEnabled;
    public static volatile boolean configFlagOn;
    public static volatile boolean coreEnabled;
}
