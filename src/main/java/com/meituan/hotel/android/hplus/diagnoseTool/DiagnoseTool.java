/*
 * Every method has an empty body, and getSampleRate returns 0 whatever the sampleRate field holds.
 */
package com.meituan.hotel.android.hplus.diagnoseTool;

import android.app.Activity;

public class DiagnoseTool {
    public static double sampleRate = 0;
    public static double getSampleRate() { return 0;}

    public void attachActivity(Activity activity) {}
    public void start() {}
    public void stop() {}
    public void log(String event) {}
}
