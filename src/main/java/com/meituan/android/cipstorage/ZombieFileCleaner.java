/*
 * Deletes config-listed paths with FileDeleter and returns the total bytes freed. Empty entries
 * and any path containing ".." are skipped, and nothing runs without a runtime context.
 */
package com.meituan.android.cipstorage;

import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;
import java.util.List;

/** Deletes files the config names as left behind by old versions (paths absolute or relative to the data directory). */
public class ZombieFileCleaner {
    public static long deleteFiles(List<String> paths) {
        if (paths == null || CIPSRuntime.context == null) {
            return 0;
        }
        File data = CipsPaths.getDataDir(CIPSRuntime.context);
        long freed = 0;
        for (String p : paths) {
            if (p == null || p.isEmpty() || p.contains("..")) {
                continue;
            }
            // Only an absolute path inside the data directory is used as is. "/other/x" becomes
            // the data directory plus /other/x, and "files/old" resolves under the data directory.
            File f = p.startsWith("/") && p.startsWith(data.getAbsolutePath()) ? new File(p) : new File(data, p);
            freed += FileDeleter.delete(f);
        }
        CipsLogger2.getInstance().log("ZombieFileCleaner", "freed", freed);
        return freed;
    }
}
