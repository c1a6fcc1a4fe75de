/*
 * Reads, writes and copies files, and reports free space. Every failure comes back as null, false
 * or 0 instead of an exception. Relative paths go through resolve; copyFile takes its paths as
 * they are.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Small file helpers; relative paths are under the app's files directory. */
public class FileUtils {
    /**
     * Absolute paths are returned unchanged; "a/b.txt" becomes filesDir/a/b.txt. A relative path
     * needs a non-null context.
     */
    public static File resolve(Context context, String path) {
        File f = new File(path);
        return f.isAbsolute() ? f : new File(context.getFilesDir(), path);
    }

    /** The text of a file, or null when it cannot be read. */
    public static String readString(Context context, String path) {
        if (context == null || path == null) {
            return null;
        }
        File f = resolve(context, path);
        if (!f.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            // The buffer is sized from the file length when read starts. Reading stops when it is
            // full or at end of stream, and only the bytes actually read are decoded as UTF-8.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /** Replaces a file's text (parents created); false on failure. */
    public static boolean writeString(Context context, String path, String text) {
        if (context == null || path == null) {
            return false;
        }
        File f = resolve(context, path);
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // The data goes to a sibling ".tmp" file first, so the target is replaced only after a
        // complete write.
        File tmp = new File(f.getPath() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            // Closing here flushes the data before the rename. Setting out to null keeps the
            // finally block from closing it a second time.
            out.close();
            out = null;
            // If the rename fails, the old target is deleted and the rename retried; the result is
            // false when either step fails.
            return tmp.renameTo(f) || (f.delete() && tmp.renameTo(f));
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Paths are used as given, not resolved against the files directory. An existing target is
     * overwritten and missing parent directories are created.
     */
    public static boolean copyFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File target = new File(to);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            in = new FileInputStream(from);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /** Free bytes on the data partition. */
    public static long getInternalAvailableSize() {
        // Also returns 0 when the query throws, the same value as a full partition.
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free bytes on shared storage (0 when not mounted). */
    public static long getExternalAvailableSize() {
        try {
            // Shared storage counts only when its state is MEDIA_MOUNTED; any other state gives 0.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0;
            }
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
