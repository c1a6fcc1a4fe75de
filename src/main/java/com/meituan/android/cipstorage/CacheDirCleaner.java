/*
 * Keeps the app's internal and external cache directories in bounds. cleanCacheDirs builds one LRU
 * rule and runs a CacheDirTask for each directory that exists. Each task compares the directory's
 * total size with the rule's limit and, only when it is over that limit or forced, passes the
 * directory to DirectoryCleaner. It then reports the bytes freed if a reporter was given.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;

/** Cleans the app's cache directories (internal and external) by LRU. */
public class CacheDirCleaner {
    /** One cache directory with its LRU rule; the reporter (optional) hears the result. */
    public static class CacheDirTask {
        private final String dir;
        private final CIPSStrategy.LruConfig lru;
        private final CleanStrategyReporter reporter;

        public CacheDirTask(String dir, CIPSStrategy.LruConfig lru, CleanStrategyReporter reporter) {
            this.dir = dir;
            this.lru = lru;
            this.reporter = reporter;
        }

        /** force: clean even when the directory is within the size limit. Returns the bytes freed. */
        public long execute(boolean force) {
            if (dir == null || lru == null) {
                return 0;
            }
            // maxSize is in megabytes, and the 1024L factors keep the product in long arithmetic:
            // maxSize 10 gives 10,485,760 bytes. A directory at or below that size is left alone
            // unless force is set.
            if (!force && CipsPaths.getDirSize(new File(dir), null) <= lru.maxSize * 1024L * 1024L) {
                return 0;
            }
            long freed = DirectoryCleaner.cleanDirectory(dir, lru);
            // Only a clean that freed something is reported, as a single CleanedFile that names
            // the whole directory and carries the total bytes freed.
            if (reporter != null && freed > 0) {
                CIPSStrategy.CleanedFile f = new CIPSStrategy.CleanedFile();
                f.fileName = dir;
                f.size = freed;
                reporter.reportStrategy("cacheDirClean", java.util.Collections.singletonList(f));
            }
            return freed;
        }
    }

    /** Both cache directories, kept within 10 MB and one idle day, sparing the config's white list. */
    public void cleanCacheDirs(StorageConfig config) {
        Context context = CIPSRuntime.context;
        if (context == null || config == null) {
            return;
        }
        CIPSStrategy.LruConfig lru = new CIPSStrategy.LruConfig(10, 1, config.getWhitelist(), "max_size_lru");
        // The reporter is null, so nothing from this clean is reported.
        new CacheDirTask(context.getCacheDir().getAbsolutePath(), lru, null).execute(false);
        // getExternalCacheDir returns null when shared storage is unavailable, and then only the
        // internal directory is cleaned.
        File ext = context.getExternalCacheDir();
        if (ext != null) {
            new CacheDirTask(ext.getAbsolutePath(), lru, null).execute(false);
        }
    }
}
