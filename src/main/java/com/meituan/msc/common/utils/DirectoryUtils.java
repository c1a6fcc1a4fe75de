package com.meituan.msc.common.utils;

import java.io.File;

/** Directories that exist when handed out. */
public final class DirectoryUtils {
    private DirectoryUtils() {
    }

    /** Makes the directory (and its parents) if missing; returns it. */
    public static File ensureDirectory(File dir) {
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }
}
