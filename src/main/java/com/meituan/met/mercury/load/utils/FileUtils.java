/*
 * Static file helpers. md5 streams a file into a lowercase hex digest; copy writes a stream into a
 * file after creating the parent directories; unzip passes each archive entry through copy once
 * its canonical path is checked; delete removes a file or a whole directory tree. md5 reports
 * every failure as null, while copy and unzip throw IOException.
 */
package com.meituan.met.mercury.load.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File helpers of the loader: md5, copy, unzip, delete. */
public class FileUtils {
    public static String md5(File file) {
        // Returns null for a null path, a missing file or a directory.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits; masking with 0xff keeps negative bytes from
                // sign-extending, and the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any read or digest error gives null, which isMd5Match counts as a mismatch.
            return null;
        }
    }

    /** True when the file exists and its md5 equals the expected one (case-insensitive). */
    public static boolean isMd5Match(File file, String expectMd5) {
        // An empty or null expectation never counts as a match.
        if (expectMd5 == null || expectMd5.length() == 0) {
            return false;
        }
        String actual = md5(file);
        return actual != null && actual.equalsIgnoreCase(expectMd5);
    }

    /** Makes the parent directories of a file that is about to be written. */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    public static void copy(InputStream in, File dest) throws IOException {
        prepareFile(dest);
        // FileOutputStream replaces any existing content; the input stream is not closed here, so
        // unzip can go on reading the next entries from the same stream.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** Unpacks a zip archive into a directory, refusing entries that would leave it. */
    public static void unzip(File zip, File destDir) throws IOException {
        destDir.mkdirs();
        // The trailing separator means a sibling such as "/data/out2" does not pass a startsWith
        // check against "/data/out".
        String root = destDir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // An entry named "../x" under /data/out resolves to /data/x, fails the prefix
                // check, and the whole unzip stops with IOException; entries already written stay
                // on disk.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    copy(in, out);
                }
            }
        }
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so a directory's children are removed first,
        // because a directory must be empty before File.delete can remove it.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
