package com.meituan.android.cipstorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;

/** When files were last used, and which files are downloaded bundles. */
public class FileAgeChecker {
    /** Last access time (falls back to the modification time where access times are not kept). */
    public static long getLastAccessTime(File file) {
        if (file == null) {
            return 0;
        }
        try {
            BasicFileAttributes attrs = Files.readAttributes(file.toPath(), BasicFileAttributes.class);
            long access = attrs.lastAccessTime().toMillis();
            return Math.max(access, file.lastModified());
        } catch (Throwable t) {
            return file.lastModified();
        }
    }

    /** A downloaded bundle: "<name>_<version>", not hidden. */
    public static boolean isBundleFile(File file) {
        if (file == null) {
            return false;
        }
        String name = file.getName();
        return !name.startsWith(".") && name.lastIndexOf('_') > 0;
    }
}
