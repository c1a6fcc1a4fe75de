/*
 * Helpers shared by the cleaners: a file's last-use time, name tests for bundles and dio files,
 * how full the disk is, and a throttle. The throttle keeps lastCleanTime in the private
 * "cips_dio_lru" preferences: shouldRun reads and updates it, and applyLimits refreshes it. Both
 * need an instance built with a Context, because the no-argument constructor leaves prefs null,
 * which makes shouldRun always return true and applyLimits do nothing.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Map;

/** When files were last used, which files are downloaded bundles or dio files, and when dio cleaning may run. */
public class FileAgeChecker {
    /** A time-checked dio clean runs at most once in this many milliseconds (12 hours). */
    public static final long MIN_INTERVAL = 12 * 60 * 60 * 1000L;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final SharedPreferences prefs;

    public FileAgeChecker() {
        prefs = null;
    }

    public FileAgeChecker(Context context) {
        prefs = context == null ? null : context.getSharedPreferences("cips_dio_lru", Context.MODE_PRIVATE);
    }

    /** Last access time (falls back to the modification time where access times are not kept). */
    public static long getLastAccessTime(File file) {
        if (file == null) {
            return 0;
        }
        try {
            BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            long access = attrs.lastAccessTime().toMillis();
            // Taking the later of the access and modification times covers filesystems whose
            // access time lags behind writes. If the attributes cannot be read, the modification
            // time alone is used.
            return Math.max(access, file.lastModified());
        } catch (Throwable t) {
            return file.lastModified();
        }
    }

    /** A downloaded bundle: "<name>_<version>", not hidden. */
    public static boolean isBundleFile(File file) {
        if (file == null) {
            return false;
        }
        String name = file.getName();
        // lastIndexOf('_') > 0 needs an underscore after the first character, so "a_1" counts as a
        // bundle while "_1" and "plain" do not.
        return !name.startsWith(".") && name.lastIndexOf('_') > 0;
    }

    /** A packed resource file (".dio"). */
    public static boolean isDioFile(File file) {
        return file != null && file.isFile() && file.getName().endsWith(".dio");
    }

    /** Whole days since the file was last used. */
    public int getIdleDays(File file) {
        long last = getLastAccessTime(file);
        // A zero time, which lastModified returns for a missing file, counts as idle forever. A
        // file last used 36 hours ago gives 1, because the division truncates.
        return last <= 0 ? Integer.MAX_VALUE : (int) ((System.currentTimeMillis() - last) / DAY);
    }

    /** How full the data partition is, in percent (0..100). */
    public int getUsedPercent() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long total = fs.getTotalBytes();
            // Used space as a truncated percentage of the total: 100 GB in total with 9 GB free
            // gives 91. A zero total or a StatFs failure gives 0.
            return total <= 0 ? 0 : (int) ((total - fs.getAvailableBytes()) * 100 / total);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Untimed runs always go; timed runs go when the last one is at least 12 hours ago, and are recorded. */
    public boolean shouldRun(boolean checkTime) {
        if (!checkTime || prefs == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        long last = prefs.getLong("lastCleanTime", 0L);
        // The now >= last test means that if the clock is set back before the stored time, the run
        // still goes ahead and records the new time.
        if (last > 0 && now - last < MIN_INTERVAL && now >= last) {
            return false;
        }
        // Recording now here makes any timed call within the next 12 hours return false.
        prefs.edit().putLong("lastCleanTime", now).apply();
        return true;
    }

    /** A run outside the time check still counts as the last clean, so the next timed run keeps its interval. */
    public void applyLimits(Map<String, StorageConfig.BundleConfig> configs) {
        // The time is recorded only when both prefs and configs are present.
        if (prefs != null && configs != null) {
            prefs.edit().putLong("lastCleanTime", System.currentTimeMillis()).apply();
        }
    }
}
