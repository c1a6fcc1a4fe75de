/*
 * Reads and writes whole files as UTF-8 text and closes streams quietly; failures come back as
 * null or false, not exceptions.
 */
package com.dianping.networklog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Small file and stream helpers of Logan. */
public final class IoUtils2 {
    private IoUtils2() {
    }

    /**
     * Any exception from close is swallowed, so cleanup cannot hide an earlier result.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** The file's text (UTF-8), or null if it cannot be read. */
    public static String readFile(File file) {
        // A missing path or a directory gives null.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads in 1 KB chunks until end of stream and keeps every byte before decoding.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decodes only once all bytes are read, so a multi-byte character cannot be split.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes the text (UTF-8); false if it cannot be written. */
    public static boolean writeFile(File file, String text) {
        // A null text gives false; an empty text writes an empty file.
        if (file == null || text == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            // If the directories cannot be made, opening the file fails and false is returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Replaces any existing content; it does not append.
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            // Returns true before the stream is closed; a failing close is swallowed and does not
            // change the result.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }
}
