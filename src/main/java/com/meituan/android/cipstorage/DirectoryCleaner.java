/*
 * The core LRU deletion that the other cleaners share. cleanDirectory records each top-level
 * entry's size and last-use time, sorts the entries oldest first, and deletes each entry the rule
 * selects that the white list does not protect. resolve maps configured "/internal/" and
 * "/external/" paths onto real directories. cleanLruDirectories runs each configured directory
 * through cleanDirectory with a duration rule.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstorage.utils.CipsFileUtils;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * LRU cleaning of one directory by an LruConfig: strategy 5 (duration) deletes entries idle for at least
 * duration days; 4 (max size) deletes the least recently used entries until the directory is within maxSize MB,
 * sparing entries used within duration days; 6 does both. White-listed entries are never deleted.
 */
public class DirectoryCleaner {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** Cleans the top-level entries of path; returns the bytes freed. */
    public static long cleanDirectory(String path, CIPSStrategy.LruConfig lru) {
        if (path == null || lru == null) {
            return 0;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null || children.length == 0) {
            return 0;
        }
        final List<File> entries = new ArrayList<>();
        // Last-use times are read once and cached here, so the sort comparator and the deletion
        // loop see the same values even if reading a file changes its access time.
        final java.util.Map<File, Long> used = new java.util.HashMap<>();
        long total = 0;
        for (File c : children) {
            entries.add(c);
            used.put(c, FileAgeChecker.getLastAccessTime(c));
            total += CipsPaths.getDirSize(c, null);
        }
        // Oldest first, so a size-driven clean removes the least recently used entries before
        // newer ones.
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(used.get(a), used.get(b));
            }
        });
        long now = System.currentTimeMillis();
        // With duration 1, an entry last used more than 24 hours ago counts as idle. A negative
        // duration counts as zero, which makes every entry used before now idle.
        long keepAfter = now - Math.max(0, lru.duration) * DAY;
        long maxBytes = lru.maxSize * 1024L * 1024L;
        boolean byDuration = lru.strategy == 5 || lru.strategy == 6;
        boolean bySize = lru.strategy == 4 || lru.strategy == 6;
        long freed = 0;
        for (File f : entries) {
            boolean idle = used.get(f) < keepAfter;
            // Compares the running total minus what has already been freed with the limit. For
            // example, with 15 MB in total and a 10 MB limit, deleting a 6 MB oldest entry leaves
            // 9 MB, and from then on no entry qualifies by size.
            boolean over = bySize && total - freed > maxBytes;
            // An entry is deleted if it is idle under a duration rule, or if the directory is over
            // size and either duration is zero or less or the entry is idle too.
            if (!((byDuration && idle) || (over && (lru.duration <= 0 || idle)))) {
                continue;
            }
            // The white list is checked after selection, so a protected entry is skipped and frees
            // nothing, and the size check moves on to newer entries.
            if (!CipsFileUtils.isCleanable(lru.whitelist, f, true)) {
                continue;
            }
            freed += FileDeleter.delete(f);
        }
        if (freed > 0) {
            CipsLogger2.getInstance().log("DirectoryCleaner", path, "freed", freed);
        }
        return freed;
    }

    /** A configured path ("/internal/..." under the data directory, "/external/..." under the external one). */
    static File resolve(Context context, String configuredPath) {
        if (context == null || configuredPath == null) {
            return null;
        }
        // The substring keeps the leading slash, so "/internal/files/x" becomes "files/x" under
        // the data directory.
        if (configuredPath.startsWith("/internal/")) {
            return new File(CipsPaths.getDataDir(context), configuredPath.substring("/internal".length()));
        }
        if (configuredPath.startsWith("/external/")) {
            File ext = context.getExternalFilesDir(null);
            // The parent of getExternalFilesDir(null) is the app's own external directory. The
            // result is null when external storage is unavailable, and the caller then skips the
            // entry.
            return ext == null || ext.getParentFile() == null ? null
                    : new File(ext.getParentFile(), configuredPath.substring("/external".length()));
        }
        return new File(configuredPath);
    }

    /** The directories the config limits (path -> days kept), each cleaned by duration. */
    public void cleanLruDirectories(StorageConfig config) {
        Context context = CIPSRuntime.context;
        if (config == null || context == null) {
            return;
        }
        Map<String, Integer> limits = config.getDirectoryLimits();
        if (limits == null) {
            return;
        }
        for (Map.Entry<String, Integer> e : limits.entrySet()) {
            File dir = resolve(context, e.getKey());
            // Entries with a missing or non-positive day count are skipped. The 10 * 1024 MB cap
            // (10 GB) only applies if the strategy includes a size limit.
            if (dir != null && e.getValue() != null && e.getValue() > 0) {
                cleanDirectory(dir.getAbsolutePath(),
                        new CIPSStrategy.LruConfig(10 * 1024, e.getValue(), config.getWhitelist(), "duration_lru"));
            }
        }
    }
}
