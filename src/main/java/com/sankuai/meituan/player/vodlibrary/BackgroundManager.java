/*
 * Holds a process-wide foreground/background flag in a lazily created singleton. Each change is
 * forwarded to the reporter's onBackground or onForeground hook when a reporter is available.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.util.Log;

import com.sankuai.meituan.player.report.api.PlayerReporter;
import com.sankuai.meituan.player.report.api.ReportManager2;

public class BackgroundManager {
    public static volatile BackgroundManager instance;
    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static BackgroundManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundManager.class) {
                if (instance == null) {
                    instance = new BackgroundManager();
                }
            }
        }
        return instance;
    }

    public boolean background;

    /**
     * The reporter is notified on every call, even when the flag keeps its value.
     */
    public void setBackground(boolean background) {
        this.background = background;
        Log.d(VodInitManager.TAG, "setBackground " + background);
        PlayerReporter reporter = ReportManager2.getReporter();
        if (reporter != null) {
            if (background) {
                reporter.onBackground();
            } else {
                reporter.onForeground();
            }
        }
    }
    
    public boolean isBackground() {
        return background;
    }

}
