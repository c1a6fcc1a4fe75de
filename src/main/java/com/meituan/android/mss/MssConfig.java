/*
 * Keeps the storage client's settings in static volatile fields, so a value written on one thread
 * is visible to others without locking. The defaults hold until changed: useSntp on, expireSeconds
 * 3600 (one hour), timeoutSeconds 60, connect 15, read and write 30, resume and checkpoints on,
 * and monitorSampleRate 100.
 */
package com.meituan.android.mss;

import android.content.Context;

/** Settings of the object storage client (timeouts in seconds). */
public class MssConfig {
    public static volatile Context context;
    public static volatile boolean useSntp = true;
    public static volatile boolean timeOffset = true;
    public static volatile long timeOffsetSeconds = 0;
    public static volatile long expireSeconds = 3600;
    public static volatile boolean timeoutEnabled = true;
    public static volatile long timeoutSeconds = 60;
    public static volatile long connectTimeout = 15;
    public static volatile long readTimeout = 30;
    public static volatile long writeTimeout = 30;
    public static volatile boolean concurrentPartUpload = false;
    public static volatile boolean resumeEnabled = true;
    public static volatile boolean checkpointEnabled = true;
    public static volatile boolean clearCheckpoint = false;
    public static volatile long reportTimeoutSeconds = 600;
    public static volatile long monitorTimeoutSeconds = 600;
    public static volatile int monitorSampleRate = 100;
}
