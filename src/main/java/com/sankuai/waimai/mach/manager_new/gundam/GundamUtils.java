/*
 * Helpers for the Gundam bundle cache: an environment label picked from the app name, a scan that
 * fills the in-memory item map from the bundles folder, and an eviction score per item.
 * calculateScore merges the item with its persisted record from MPGundamStoreManager, falls back
 * to file timestamps, and writes any measured size back into the item.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import android.os.Build;

import com.sankuai.waimai.mach.manager_new.common.FileUtils;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.machpro.util.MPLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.concurrent.ConcurrentHashMap;

public class GundamUtils {

    /**
     * "St" is checked before "Test", so a name containing both maps to st; anything else is prod,
     * and a null name throws.
     */
    public static String getEnvironment(String appName) {
        if (appName.contains("St")) {
            return "st";
        } else if (appName.contains("Test")) {
            return "test";
        }
        return "prod";
    }

    /**
     * Walks exactly two levels, one folder per id and then its files, keying each file by its bare
     * name, so same-named files under different ids replace each other. Returns true even when the
     * folder is absent or empty.
     */
    public static boolean loadBundles(String path, ConcurrentHashMap<String, BundleCacheItem> items) {
        File homeFile = new File(path);
        if (!homeFile.exists() || !homeFile.isDirectory()) {
            return true;
        }
        File[] ids = homeFile.listFiles();
        if (null == ids || ids.length <= 0) {
            return true;
        }
        for (File file : ids) {
            if (null != file && file.isDirectory()) {
                File[] bundleZips = file.listFiles();
                if (null == bundleZips) {
                    continue;
                }
                for (File bundleFile : bundleZips) {
                    BundleCacheItem item = new BundleCacheItem();
                    item.bundleName = bundleFile.getName();
                    item.path = bundleFile.getAbsolutePath();
                    // Scanned files get ARCHIVE status instead of the constructor's
                    // TO_BE_DOWNLOADED.
                    item.status = BundleStatus.ARCHIVE;
                    items.put(bundleFile.getName(), item);
                }
            }
        }
        return true;
    }

    public static double calculateScore(long now, BundleCacheItem item) {

        double score;

        int hitCount = 0;
        long lastUsedTime = item.lastUsedTime;
        boolean pinned = false;
        float pinnedScore;
        float daysSinceUsed;

        float accessWeighting = 5;
        float fileSizeWeighting = 0.5F;

        int timePoint = 5;
        float timeWeighting = 15;
        long fileSize = item.size;
        String filePath = item.path;
        try {
            File file = new File(filePath);
            // A zero size means not yet measured; the measured size is stored on the item.
            if (fileSize == 0) {
                fileSize = FileUtils.sizeOf(file);
                item.size = fileSize;
            }

            BundleCacheItem storeItem = MPGundamStoreManager.getInstance().getItem(item.bundleName);
            // The persisted hit count, last-use time and pin override the item's; the item's own
            // pin only counts when the stored one is false.
            if (storeItem != null) {
                hitCount = storeItem.hitCount;
                lastUsedTime = storeItem.lastUsedTime;
                pinned = storeItem.pinned;
            }
            if (!pinned) {
                pinned = item.pinned;
            }
            // With no recorded use, fall back to the file's last access time on API 26+, or its
            // modified time below that.
            if (lastUsedTime == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BasicFileAttributes attr = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
                    lastUsedTime = attr.lastAccessTime().toMillis();
                }else {
                    lastUsedTime = file.lastModified();
                }
            }
            daysSinceUsed = (now - lastUsedTime) / 1000L / (24 * 60 * 60);
        } catch (Exception e) {
            MPLog.log("Gundam | getScore | " + e.getMessage());
            daysSinceUsed = 0;
        }
        // Whole-number steps: hitCount / 2 is integer division, so 3 hits give 1 * 5 = 5; a
        // 50000-byte file adds 50000 / 25 / 1000 * 0.5 = 1; 10 days subtract 10 / 5 * 15 = 30.
        pinnedScore = (pinned ? 1 : 0) * 1;
        score = pinnedScore + hitCount / 2 * accessWeighting
                + (fileSize / 25 / 1000F) * fileSizeWeighting
                - daysSinceUsed / timePoint * timeWeighting;
        return score;
    }


}
