/*
 * Deletes files through CIPStorageCenter and reports the bytes freed; a null or missing file gives
 * 0, and deleteFile just calls delete.
 */
package com.meituan.android.cipstorage;

import java.io.File;

/** Deletes files or directory trees and tells how many bytes went. */
public class FileDeleter {
    public static long delete(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = CIPStorageCenter.sizeOf(file);
        // On partial failure only the part that vanished counts: 100 bytes before and 30 left
        // returns 70.
        return CIPStorageCenter.deleteAll(file) ? size : size - CIPStorageCenter.sizeOf(file);
    }

    public static long deleteFile(File file) {
        return delete(file);
    }
}
