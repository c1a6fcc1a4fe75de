/*
 * Creates directories on demand and reads a DioFile's bytes as UTF-8 text.
 */
package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Directories that exist when handed out. */
public final class DirectoryUtils {
    private DirectoryUtils() {
    }

    /** Makes the directory (and its parents) if missing; returns it. */
    public static File ensureDirectory(File dir) {
        // A null directory is returned as is, and the result of mkdirs is not checked, so the
        // returned File may still not exist.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The whole content of a file as UTF-8 text; an absent or unreadable file throws. */
    public static String readFile(DioFile file) throws IOException {
        return new String(file.readBytes(), StandardCharsets.UTF_8);
    }
}
