/*
 * Resolves directories and files under the app's private files or cache directory, creating
 * missing directories on the way, and deletes whole trees. Lookups return null when no context is
 * set or a directory can't be made.
 */
package com.sankuai.meituan.mapfoundation.storage;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

import java.io.File;

/** Files and directories of the map SDK below the app's files (or cache) directory. */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The directory {@code name} below files/ (cache/ when {@code cache} is true), created if missing; null without a context. */
    public static File getDirectory(String name, boolean cache) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return null;
        }
        File base = cache ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(base, name);
        // mkdirs creates every missing parent; if it fails, the method returns null instead of a
        // path that doesn't exist.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** The file {@code path} inside {@link #getDirectory}; its parent directories are created. */
    public static File getFile(String dirName, String path, boolean cache) {
        File dir = getDirectory(dirName, cache);
        if (dir == null) {
            return null;
        }
        // For a path such as "a/b.txt", the directory a/ is created but the file itself is not,
        // and a failing mkdirs is ignored here.
        File file = new File(dir, path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /** Deletes a file or a directory with its content. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only directories recurse. Children go first
        // because a non-empty directory can't be deleted, and the result reflects only the
        // top-level delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
