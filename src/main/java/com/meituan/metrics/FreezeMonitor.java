/*
 * Detects main-thread freezes: a Runnable on the main Looper stamps a heartbeat time, and a
 * background watcher thread compares that stamp with the clock. start reads the threshold, starts
 * the watcher and posts the first heartbeat; stop ends both loops. A heartbeat older than
 * thresholdMillis but younger than 30 seconds makes the watcher write is_freeze, a freeze_debug
 * summary and, at most once per process, a main-thread stack trace to the store's
 * SharedPreferences.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class FreezeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Runnable blockChecker;
    /**
     * Both flags are one-way and never reset, so once stopped, a later start does nothing and the
     * monitor cannot run again in this process.
     */
    public static volatile boolean started = false;
    public static volatile boolean stopped = false;
    public static final AtomicLong lastPostTime = new AtomicLong(0);
    public static final Thread freezeThread;
    public static long thresholdMillis = 5000L;
    public static boolean traceEnabled = false;
    public static int sleepCount = 0;
    public static long startTime = 0;

    public static int uiCount = 0;
    public static boolean debugMode = false;

    // The main thread records a heartbeat every 1s; the watcher thread checks it every 2s
    // and flags a freeze when the heartbeat is older than the threshold.
    static {
        blockChecker = new Runnable() {
            @Override
            public void run() {
                try {
                    // Tested before reposting so the chain ends after stop, even if a run was
                    // already queued or running when removeCallbacks happened.
                    if (isStopped()) {
                        return;
                    }
                    getLastPostTime().set(System.currentTimeMillis());
                    // The stamp only advances when the main Looper is free to run this Runnable,
                    // which is why a stale stamp signals a freeze.
                    getMainHandler().postDelayed(getBlockChecker(), 1000);
                    incrementUiCount();
                    logTask("Blocker Checker");
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };

        freezeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStopped()) {
                    try {
                        long checkTime = System.currentTimeMillis();
                        Thread.sleep(2000);
                        long now = System.currentTimeMillis();

                        long sleepTime = now - checkTime;
                        // Example: a sleep measured as 9000ms after the device slept is skipped
                        // and not counted in sleepCount.
                        if (sleepTime < 1500 || sleepTime > 2500) {
                            // android device is suspended
                            continue;
                        }

                        // incrementSleepCount runs on each wake reaching this test, so the bound
                        // grows 2000ms per counted wake: on the third it is 3*2000+1000=7000, so a
                        // wake 6100ms after start proceeds and one at 7400ms is skipped; time lost
                        // to skipped wakes is never added to the bound.
                        if (now - getStartTime() > incrementSleepCount() * 2000L + 1000) {
                            continue;
                        }

                        if (now - getLastPostTime().get() <= getThresholdMillis()) {
                            continue;
                        }

                        // Ages of 30000ms or more are not recorded: with a 13000 threshold only
                        // ages 13001 to 29999 set the flag, and a stored threshold of 30000 or
                        // more records nothing.
                        if (now - getLastPostTime().get() < 30000) {

                            SharedPreferences preferences = LaunchDefender.getInstance().getEnv().getStore().getPrefs();
                            SharedPreferences.Editor editor = preferences.edit();

                            String debugInfo = "sleepCount:" + getSleepCount()
                                    + ", uiCount:" + getUiCount()
                                    + ", post_offset:" + (getLastPostTime().get() - getStartTime())
                                    + ", check_offset:" + (now - getStartTime());
                            editor.putString("freeze_debug", debugInfo);

                            boolean isTraceOpen = preferences.getInt("enable_trace", 0) == 1;
                            // traceEnabled is set here and never cleared, so the stack is captured
                            // at most once per process and only when the stored enable_trace is 1.
                            if (isTraceOpen && !isTraceEnabled()) {
                                String trace = MetricsUtils.getMainThreadStackTrace();
                                editor.putString("exception_str", trace);
                                setTraceEnabled(true);
                            }

                            editor.putInt("is_freeze", 1);
                            editor.commit();
                        }
                    } catch (Throwable e) {

                    }
                }
            }
        });
    }

    public static void logDebug(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 5764189)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 5764189);
            return;
        }
        if (debugMode) {
            System.out.println("LD Task:\t\t" + message);
        }
    }

    public static void start() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5748042)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5748042);
            return;
        }
        try {
            // An exception during setup is printed and leaves started true, so later calls do not
            // retry.
            if (!started) {
                started = true;
                debugMode = LaunchDefender.getInstance().isDebug();
                //read from store
                thresholdMillis = LaunchDefender.getInstance().getEnv().getStore().getPrefs().getLong("freeze_threshold_millis",
                        LaunchDefender.getInstance().getEnv().getDefaults().getUploadTimeoutMillis() + 1000);
                // The default is the upload timeout plus 1000ms; a stored value is used as is,
                // then raised to at least 5000, so a stored 2000 becomes 5000.
                thresholdMillis = Math.max(thresholdMillis, 5000);
                // The watcher first sleeps 2000ms, so startTime and lastPostTime, set just below,
                // are normally in place before it reads them.
                freezeThread.start();
                startTime = System.currentTimeMillis();
                lastPostTime.set(startTime);
                mainHandler.postDelayed(blockChecker, 1000);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void stop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15593276)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15593276);
            return;
        }
        try {
            if (!stopped) {
                stopped = true;
                // The watcher exits at its next loop test, up to about 2000ms later.
                mainHandler.removeCallbacks(blockChecker);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static AtomicLong getLastPostTime() {
        return lastPostTime;
    }

    public static Runnable getBlockChecker() {
        return blockChecker;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static int getUiCount() {
        return uiCount;
    }

    public static int incrementUiCount() {
        uiCount = uiCount + 1;
        return uiCount;
    }

    public static void logTask(String message) {
        logDebug(message);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static int getSleepCount() {
        return sleepCount;
    }

    public static int incrementSleepCount() {
        sleepCount = sleepCount + 1;
        return sleepCount;
    }

    public static long getThresholdMillis() {
        return thresholdMillis;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static boolean setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
        return traceEnabled;
    }
}
