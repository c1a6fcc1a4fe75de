/*
 * Ages out the mini-game cache. The bundle config yields an LRU policy. Each top-level entry of
 * the game cache directory under the app data directory is deleted when it has been idle for at
 * least the policy's duration and is not white-listed. The freed bytes and the count are then
 * logged and reported. checkTime only reaches the log line.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.android.cipstorage.utils.CipsFileUtils;
import com.meituan.android.cipstorage.utils.CipsLogger2;
import com.meituan.android.cipstoragemetrics.CipsPaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** Deletes mini-game cache files not used for the configured number of days (mgc bundle config). */
public class GameCacheCleaner {
    /**
     * Starts with a slash because it is appended as a string to the data directory's absolute
     * path.
     */
    static final String GAME_CACHE = "/files/cips/common/mtplatform_mgc/assets/MtGame/gameCache";
    private final Context context;

    public GameCacheCleaner(Context context) {
        this.context = context;
    }

    /** Nothing happens without an enabled mgc config with a positive duration. */
    public void clean(StorageConfig.BundleConfig config, boolean checkTime) {
        if (config == null || !config.enabled) {
            return;
        }
        CIPSStrategy.LruConfig lru = CIPSStrategy.getLruConfigByStorage(config);
        File base = CipsPaths.getDataDir(context);
        if (lru == null || lru.duration <= 0 || base == null) {
            return;
        }
        File dir = new File(base.getAbsolutePath() + GAME_CACHE);
        File[] files = dir.listFiles();
        // A missing or unreadable directory lists as null, so there is nothing to clean.
        if (files == null) {
            return;
        }
        FileAgeChecker ages = new FileAgeChecker(context);
        long freed = 0;
        int count = 0;
        for (File f : files) {
            // With duration 7, an entry idle 7 days goes and one idle 6 does not. Passing
            // checkChildren as true keeps a directory that holds any white-listed file below it.
            if (ages.getIdleDays(f) >= lru.duration && CipsFileUtils.isCleanable(lru.whitelist, f, true)) {
                long size = FileDeleter.delete(f);
                // Only deletions that freed bytes are counted, so removing an empty file adds
                // nothing to count.
                if (size > 0) {
                    freed += size;
                    count++;
                }
            }
        }
        CipsLogger2.getInstance().log("GameCacheCleaner", "deleted", count, "bytes", freed, "checkTime", checkTime);
        if (freed > 0) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("count", count);
            tags.put("duration", lru.duration);
            CIPSRuntime.report("cips.game.cache.clean", "", freed, tags, false, "m2", "");
        }
    }
}
