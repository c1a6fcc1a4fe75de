/*
 * Small helpers. jsonArrayToList delegates to CIPSUtils.parseList, isCleanable decides white-list
 * protection for cleaners such as GameCacheCleaner, and getHornGroup maps a tag and uuid suffix to
 * a stable bucket.
 */
package com.meituan.android.cipstorage.utils;

import org.json.JSONArray;

import java.io.File;
import java.util.List;

/** File and config helpers of the storage SDK. */
public class CipsFileUtils {
    public static List<String> jsonArrayToList(JSONArray array) {
        return CIPSUtils.parseList(array);
    }

    /**
     * Whether a file may be deleted: it exists and no white-list entry matches its name or a part of its path;
     * with checkChildren, a directory holding a white-listed file anywhere below is kept too.
     */
    public static boolean isCleanable(List<String> whiteList, File file, boolean checkChildren) {
        if (file == null || !file.exists()) {
            // A missing file is never cleanable, so callers skip paths that are already gone.
            return false;
        }
        if (whiteList == null || whiteList.isEmpty()) {
            return true;
        }
        String path = file.getAbsolutePath();
        for (String w : whiteList) {
            // Matching is by substring of the whole absolute path, so the entry "keep" also
            // protects everything under a folder named "keep_me".
            if (w != null && !w.isEmpty() && (file.getName().equals(w) || path.contains(w))) {
                return false;
            }
        }
        if (checkChildren && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    // Each child is checked recursively against its own full path, and children
                    // that have vanished meanwhile are ignored.
                    if (c.exists() && !isCleanable(whiteList, c, true)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** The Horn A/B bucket (0..99) a device falls into for a bucket tag, from its uuid suffix. */
    public static int getHornGroup(String bucketTag, String uuidSuffix) {
        String key = (bucketTag == null ? "" : bucketTag) + (uuidSuffix == null ? "" : uuidSuffix);
        // Null parts count as empty. The mask clears the sign bit, so a negative hashCode still
        // lands in 0..99.
        return (key.hashCode() & 0x7fffffff) % 100;
    }
}
