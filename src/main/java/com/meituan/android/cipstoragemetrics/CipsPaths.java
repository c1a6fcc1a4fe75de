/*
 * Locates the app's data directory and measures space. getDirSize walks a tree recursively, and
 * the device totals come from StatFs on the system data partition. collectStorageStats fills
 * StorageStats from the APK file, the cache directory and the data directory. The four get*Stats
 * methods are aliases of collectStorageStats, adding external storage only where the caller asks
 * for it.
 */
package com.meituan.android.cipstoragemetrics;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;
import java.io.FileFilter;

/** Where the app's data lives and how many bytes it takes. */
public class CipsPaths {
    /** Bytes of the app: code (APK), data and cache. */
    public static class StorageStats {
        public long codeSize;
        public long dataSize;
        public long cacheSize;
        public long totalSize;
    }

    public static File getDataDir(Context context) {
        File files = context.getFilesDir();
        // The data directory is the parent of getFilesDir; when there is no parent, the files
        // directory itself is used.
        return files.getParentFile() != null ? files.getParentFile() : files;
    }

    /** The directory the storage paths ("/files/cips/common/...") are given from: the app's data directory. */
    public static File getCipsDir(Context context) {
        return getDataDir(context);
    }

    /** Bytes under a file or directory; the filter (when given) picks which entries count. */
    public static long getDirSize(File f, FileFilter filter) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        // The filter applies to children at every level but never to the starting file itself.
        File[] children = filter == null ? f.listFiles() : f.listFiles(filter);
        if (children != null) {
            for (File c : children) {
                total += getDirSize(c, filter);
            }
        }
        return total;
    }

    public static long getDeviceTotalSize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getDeviceAvailableSize() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Measures the app now; withExternal adds its shared-storage directories. */
    public static StorageStats collectStorageStats(Context context, boolean withExternal) {
        StorageStats s = new StorageStats();
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        // Only the base APK file is measured.
        s.codeSize = apk == null ? 0 : new File(apk).length();
        File cache = context.getCacheDir();
        s.cacheSize = getDirSize(cache, null);
        // The cache is subtracted so that, when the cache directory lies inside the data
        // directory, its bytes are not counted twice.
        s.dataSize = getDirSize(getDataDir(context), null) - s.cacheSize;
        if (withExternal) {
            // getDirSize returns 0 for a null directory, so missing external storage adds nothing.
            s.cacheSize += getDirSize(context.getExternalCacheDir(), null);
            s.dataSize += getDirSize(context.getExternalFilesDir(null), null);
        }
        s.totalSize = s.codeSize + s.dataSize + s.cacheSize;
        return s;
    }

    public static StorageStats getStorageStats(Context context) {
        return collectStorageStats(context, false);
    }

    public static StorageStats getStorageInfo(Context context, boolean withExternal) {
        return collectStorageStats(context, withExternal);
    }

    public static StorageStats getAppStats(Context context) {
        return collectStorageStats(context, false);
    }

    public static StorageStats getAppStatsDetail(Context context, boolean withExternal) {
        return collectStorageStats(context, withExternal);
    }
}
