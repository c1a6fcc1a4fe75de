/*
 * Static file helpers for bundle directories: recursive size and deletion, directory creation,
 * moving with replacement, a temp directory, and stream copying and closing.
 */
package com.sankuai.waimai.mach.manager_new.common;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for bundle directories: sizes and recursive deletion.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Total bytes of a file, or of every file under a directory; 0 for a missing one. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // Directories add up their children recursively: a folder holding a 100-byte file and a
        // subfolder with a 50-byte file gives 150.
        long total = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a directory cannot be read, and such a directory then counts
        // as 0 bytes.
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    public static long getFileSize(File file) {
        return sizeOf(file);
    }

    /** Deletes a file or a directory with everything in it; true when nothing is left. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are deleted first because File.delete removes only empty directories; if any
        // child cannot be deleted, the parent's delete fails too.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // The exists check also reports success when delete returned false but the path is
        // nevertheless gone.
        return file.delete() || !file.exists();
    }

    /** Creates the directory (and its parents) when missing; true when it exists afterwards. */
    public static boolean mkdirs(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // An existing directory returns true without calling mkdirs; an existing plain file at the
        // path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Moves a file, replacing the target; true on success. */
    public static boolean move(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        File parent = target.getParentFile();
        // Any missing parent directories of the target are created first, since renameTo does not
        // create them.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // An existing target is deleted first so the rename replaces it; if that deletion fails,
        // nothing is moved.
        if (target.exists() && !target.delete()) {
            return false;
        }
        return source.renameTo(target);
    }

    /** The app's directory for temporary files. */
    public static File getTempDir(Context context) {
        File dir = new File(context.getCacheDir(), "mach_tmp");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Copies a stream to the end; returns the number of bytes copied. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here; callers close them, for example with closeQuietly.
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
