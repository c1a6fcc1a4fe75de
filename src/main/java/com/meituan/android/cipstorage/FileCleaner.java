/*
 * Background upkeep of the files under "/files/cips" in the data directory. A scheduled task first
 * deletes leftovers marked for deletion and then applies DirectoryCleaner's configured directory
 * limits. Unless forced, the task runs at most once every 12 hours, tracked in the "cips_file_lru"
 * preferences, separately from FileAgeChecker's dio throttle. cleanOnStart can also be called
 * directly to remove only the leftovers.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.sankuai.android.jarvis.Jarvis;

/**
 * File LRU upkeep: deletes leftovers of interrupted cleanings (entries marked ".delete") under the storage
 * directory and cleans the directories the config limits.
 */
public class FileCleaner {
    static final String ROOT = "/files/cips";

    /** Removes leftover ".delete" entries now (called when the app goes to the background). */
    public static long cleanOnStart(Context context) {
        if (context == null) {
            return 0;
        }
        // Depth 4 scans the root and up to four levels of subdirectories below it.
        return deleteLeftovers(new File(CipsPaths.getDataDir(context), ROOT), 4);
    }

    private static long deleteLeftovers(File dir, int depth) {
        File[] children = dir.listFiles();
        if (children == null) {
            return 0;
        }
        long freed = 0;
        for (File c : children) {
            // A leftover is deleted whole, contents and all. Only other directories are descended
            // into.
            if (DioCleaner.isRenamedDeleteFile(c)) {
                freed += FileDeleter.delete(c);
            } else if (c.isDirectory() && depth > 0) {
                freed += deleteLeftovers(c, depth - 1);
            }
        }
        return freed;
    }

    /** The LRU task after 30 s, at most every 12 hours. */
    public static void scheduleClean(Context context) {
        startFileLruTask(context, 30 * 1000L, false);
    }

    /** After delay ms: leftovers, then the limited directories; force skips the 12-hour check. */
    public static void startFileLruTask(final Context context, long delay, final boolean force) {
        if (context == null) {
            return;
        }
        // Every call creates its own single-thread executor, so two calls can run their tasks side
        // by side.
        Jarvis.newSingleThreadScheduledExecutor("FileLruTask").schedule(new Runnable() {
            @Override
            public void run() {
                android.content.SharedPreferences prefs = context.getSharedPreferences("cips_file_lru", Context.MODE_PRIVATE);
                long now = System.currentTimeMillis();
                long last = prefs.getLong("lastCleanTime", 0L);
                // The same throttle rule as FileAgeChecker.shouldRun, kept in a different
                // preferences file, so the two intervals do not affect each other.
                if (!force && last > 0 && now >= last && now - last < FileAgeChecker.MIN_INTERVAL) {
                    return;
                }
                // The time is stored before cleaning, so even if the clean fails partway, the next
                // unforced run still waits 12 hours.
                prefs.edit().putLong("lastCleanTime", now).apply();
                cleanOnStart(context);
                new DirectoryCleaner().cleanLruDirectories(CIPSRuntime.configStore);
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }
}
