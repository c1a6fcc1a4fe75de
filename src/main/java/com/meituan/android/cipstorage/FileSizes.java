/*
 * Thin wrappers: file and tree sizes come from CIPStorageCenter.sizeOf, file-system totals come
 * from StatFs, and a null StatFs reads as 0 bytes.
 */
package com.meituan.android.cipstorage;

import android.os.StatFs;

import java.io.File;

/** Sizes of files, directory trees and file systems. */
public class FileSizes {
    public static long getSize(File f) {
        return CIPStorageCenter.sizeOf(f);
    }

    public static long getTotalBytes(StatFs stat) {
        return stat == null ? 0 : stat.getTotalBytes();
    }

    public static long getAvailableBytes(StatFs stat) {
        return stat == null ? 0 : stat.getAvailableBytes();
    }
}
