/*
 * Runs patch application at app launch in two modes and reports how it went. hotFixInSafeModeSync
 * starts a safe-mode pull-and-apply on a background thread and blocks for up to 3 s.
 * applyPatchWhenLaunch applies locally held patches and waits for up to 2 s. In both,
 * PatchCallback fills a shared PatchStats and the static patchResultMap as events arrive, and
 * PatchStartEndListener clears that map in start(), reports everything in end(), optionally
 * persists the outcome, then releases the caller's latch. Every method first offers its call to
 * PatchProxy, and when that call is dispatched the body is skipped.
 */
package com.meituan.metrics;

import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustCallBack;
import com.meituan.robust.assistant.PatchExecutorStartEndCallBack;
import com.meituan.robust.assistant.report.Robust;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class LaunchDefenderImpl implements LaunchPatcher {

    /**
     * Maps each applied patch's name to "true" or "false". It is static, so it is shared by every
     * run: start() clears it, onPatchApplied fills it, and end() copies it into the report.
     */
    public static final ConcurrentHashMap<String, String> patchResultMap = new ConcurrentHashMap<>();
    /**
     * Looked up by the PatchProxy check at the start of each method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean hotFixInSafeModeSync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11343559)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11343559);
        }
        try {
            // One-element arrays let the anonymous Runnable write values that this method reads
            // after waiting, because captured locals must be final.
            final LaunchDefenderImpl.PatchStats[] stats = new PatchStats[1];
            stats[0] = new LaunchDefenderImpl.PatchStats();

            final String channel = LaunchDefender.getInstance().getEnv().getChannel();
            final DefenderStage store = LaunchDefender.getInstance().getEnv().getStore();
            // Falls back to "0" when no uuid is stored.
            final String uuid = store.getPrefs().getString("uuid", "0");
            final CountDownLatch doneLatch = new CountDownLatch(1);
            final boolean[] result = new boolean[1];
            MetricsUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Both callbacks get true, so applied patches are counted and end() persists
                    // the result. A null channel is passed as "".
                    result[0] = Robust.handlePatchSafeMode(
                            LaunchDefender.getInstance().getApplication(), LaunchDefender.getInstance().getEnv().getAppId(),
                            LaunchDefender.getInstance().getEnv().getAppVersion(),
                            channel == null ? "" : channel, 0L, uuid, "",
                            new LaunchDefenderImpl.PatchCallback(true, stats[0]),
                            new LaunchDefenderImpl.PatchStartEndListener(true, doneLatch, stats[0])
                    );
                }
            });

            logD("Wait Pull And Apply Patch");
            // Released by the listener's end(). If three seconds pass first, the method goes on
            // without checking the return value of await.
            doneLatch.await(3, TimeUnit.SECONDS);
            // Called whether or not the wait timed out.
            Robust.closeSafeMode();
            // Succeeds only when the safe-mode call succeeded and the listener stored a successful result
            if (result[0] && store.getPrefs().getInt("apply_patch", 0) == STATS_SUCCESS) {
                return true;
            } else {
                return false;
            }

        } catch (Throwable e) {
            logD("Apply Patch:" + Log.getStackTraceString(e));
            return false;
        }
    }

    @Override
    public void applyPatchWhenLaunch() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12178093)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12178093);
            return;
        }
        try {
            logD("Apply+");
            PatchStats stats = new PatchStats();
            CountDownLatch doneLatch = new CountDownLatch(1);
            Robust.applyPatchLocalInSafeMode(LaunchDefender.getInstance().getApplication(),
                    new PatchCallback(false, stats),
                    new PatchStartEndListener(false, doneLatch, stats));
            // Returns after end() counts down or after two seconds, whichever comes first.
            doneLatch.await(2, TimeUnit.SECONDS);
            Robust.closeSafeMode();
            logD("Apply-");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to standard output with a fixed prefix rather than through the Android log.
     */
    private static void logD(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, 9876274)) {
            PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, 9876274);
        } else {
            System.out.println("LD Patch:\t\t" + content);
        }
    }

    /**
     * Reports the collected stats when patching ends and releases the waiting caller. When
     * persistResult is set, it also stores the outcome first.
     */
    public static class PatchStartEndListener implements PatchExecutorStartEndCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * When false, end() skips writing apply_patch and last_patch_time.
         */
        public boolean persistResult;
        /**
         * The latch the calling method waits on. Null checks in end() allow a listener without
         * one.
         */
        public CountDownLatch doneLatch;
        /**
         * The same instance the paired PatchCallback fills, read here when patching ends.
         */
        public LaunchDefenderImpl.PatchStats stats;

        public PatchStartEndListener(boolean persist, CountDownLatch latch, LaunchDefenderImpl.PatchStats patchStats) {
            if (PatchProxy.isSupport(new Object[]{new Byte(persist ? (byte) 1 : (byte) 0), latch, patchStats}, this, changeQuickRedirect, 437611)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(persist ? (byte) 1 : (byte) 0), latch, patchStats}, this, changeQuickRedirect, 437611);
                return;
            }
            this.persistResult = persist;
            this.doneLatch = latch;
            this.stats = patchStats;
        }

        @Override
        public void end() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10955534)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10955534);
                return;
            }
            try {
                logD("Patch Done");

                // 补丁状态上报
                HashMap<String, String> details = new HashMap<>();
                details.put("safeMode", String.valueOf(stats.safeMode));
                details.put("pullResult", String.valueOf(stats.pullResult));
                details.put("isNet", String.valueOf(stats.isNet));
                details.put("patchCount", String.valueOf(stats.patchCount));
                details.put("applySuccessCount", String.valueOf(stats.applySuccessCount));
                details.put("applyFailedCount", String.valueOf(stats.applyFailedCount));
                for (Map.Entry<String, String> entry : patchResultMap.entrySet()) {
                    details.put(entry.getKey(), entry.getValue());
                }
                // The key is present only when exceptionNotify has recorded a trace.
                if (stats.exception != null) {
                    details.put("exception", stats.exception);
                }
                LaunchDefender.getInstance().getEnv().getStore().reportEvent("mobile.launch.patch", 0, details, null);

                // Non-persisting runs release their latch and stop here.
                if (!persistResult) {
                    if (doneLatch != null) {
                        doneLatch.countDown();
                    }
                    return;
                }

                SharedPreferences.Editor editor = LaunchDefender.getInstance().getEnv().getStore().getPrefs().edit();
                // Success needs at least one applied patch and a list fetched over the network.
                // For example, applySuccessCount 1 with isNet false stores STATS_FAILED.
                if (stats.applySuccessCount > 0 && stats.isNet) {
                    logD("Patch Result: Success");
                    editor.putInt("apply_patch", STATS_SUCCESS);
                } else {
                    logD("Patch Result: Failed");
                    editor.putInt("apply_patch", STATS_FAILED);
                }
                // commit() writes synchronously, so the value is stored before the latch below
                // lets hotFixInSafeModeSync read apply_patch.
                editor.putLong("last_patch_time", System.currentTimeMillis()).commit();

                if (doneLatch != null) {
                    doneLatch.countDown();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void start() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7068853)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7068853);
                return;
            }
            patchResultMap.clear();
            logD("Patch Start");
        }
    }

    /**
     * Receives the patch library's events and records them into the PatchStats it was given.
     */
    public static class PatchCallback implements RobustCallBack {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * When false, onPatchApplied records into patchResultMap but does not touch the counts.
         */
        public boolean trackStats;
        public LaunchDefenderImpl.PatchStats stats;

        public PatchCallback(boolean track, LaunchDefenderImpl.PatchStats patchStats) {
            if (PatchProxy.isSupport(new Object[]{new Byte(track ? (byte) 1 : (byte) 0), patchStats}, this, changeQuickRedirect, 1148424)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(track ? (byte) 1 : (byte) 0), patchStats}, this, changeQuickRedirect, 1148424);
                return;
            }
            trackStats = track;
            stats = patchStats;
            // Marks the stats with the mode, so the reported safeMode tells which entry point
            // produced them.
            stats.safeMode = track;
        }

        @Override
        public void exceptionNotify(Throwable throwable, String s) {
            if (PatchProxy.isSupport(new Object[]{throwable, s}, this, changeQuickRedirect, 6904865)) {
                PatchProxy.accessDispatch(new Object[]{throwable, s}, this, changeQuickRedirect, 6904865);
                return;
            }
            // Keeps only the latest trace; a later exception overwrites it.
            stats.exception = Log.getStackTraceString(throwable);
            logD("exceptionNotify : " + Log.getStackTraceString(throwable));
        }

        @Override
        public void logNotify(String log, String where) {
            if (PatchProxy.isSupport(new Object[]{log, where}, this, changeQuickRedirect, 13626603)) {
                PatchProxy.accessDispatch(new Object[]{log, where}, this, changeQuickRedirect, 13626603);
                return;
            }
            logD(log + ", " + where);
        }

        @Override
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, 4518571)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), new Byte(isNet ? (byte) 1 : (byte) 0), patches}, this, changeQuickRedirect, 4518571);
                return;
            }
            stats.pullResult = result;
            stats.patchCount = result ? patches.size() : 0;
            stats.isNet = isNet;

            logD("onPatchListFetched: " + stats.patchCount);
        }

        @Override
        public void onPatchFetched(boolean applyImmediate, boolean result, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(applyImmediate ? (byte) 1 : (byte) 0), new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 2411067)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(applyImmediate ? (byte) 1 : (byte) 0), new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 2411067);
                return;
            }
            logD("onPatchFetched: " + patch.getName());
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 15716726)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), patch}, this, changeQuickRedirect, 15716726);
                return;
            }
            if (patch != null) {
                String name = patch.getName();
                patchResultMap.put(name == null ? "null" : name, String.valueOf(result));
            }

            // Per-patch results are recorded above in both modes, but only tracked runs update the
            // counts.
            if (!trackStats) {
                return;
            }

            if (result) {
                stats.applySuccessCount++;
                logD("补丁应用成功");
            } else {
                stats.applyFailedCount++;
                logD("补丁应用失败");
            }
            logD("onPatchApplied: " + patch.getName());
        }
    }

    /**
     * Stored under apply_patch. The default of 0 read back in hotFixInSafeModeSync means no result
     * has been stored.
     */
    private static final int STATS_SUCCESS = 1;
    private static final int STATS_FAILED = 2;

    /**
     * One instance per run, created by the calling method, filled by PatchCallback and read by
     * PatchStartEndListener.end(). Fields start as false, 0 and null.
     */
    public static class PatchStats {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean safeMode;
        public boolean pullResult;
        public boolean isNet;
        public int patchCount;
        public int applySuccessCount;
        public int applyFailedCount;
        public String exception;
    }
}
