/*
 * Deletes a file, or a directory together with everything under it.
 */
package com.meituan.android.elsa.clipper.utils;

import java.io.File;

/** File clean-up of the clipper's cache. */
public class LoadAction {
    /** Deletes the file, or the directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because a directory must be empty before it can be deleted. A child's
        // failure is not returned and shows only as the final delete returning false. listFiles
        // returns null on an I/O error, and then only the delete below is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
