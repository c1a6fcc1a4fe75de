/*
 * Static helpers for bundle files: UTF-8 reading of DioFile contents, recursive deletion and
 * sizing of java.io files, and a JSON dump of a Bundle's extras.
 */
package com.meituan.android.mrn.utils;

import android.os.Bundle;

import com.meituan.dio.easy.DioFile;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Bundle file helpers: reading bundle files, sizes and removal, and intent extras as JSON.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    /** The file's text as UTF-8; null when it cannot be read. */
    public static String readText(DioFile file) {
        // Any failure, including a null file, yields null rather than an exception.
        try {
            return new String(file.readBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readAsString(DioFile file) {
        return readText(file);
    }

    public static String readFileAsString(DioFile file) {
        return readText(file);
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory. Their failures are
        // ignored, and only the top-level delete decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Bytes taken by a file, or by all files under a directory; 0 when it does not exist. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        return file.isDirectory() ? getDirectorySize(file) : file.length();
    }

    /**
     * For a plain file listFiles returns null, so the result is 0.
     */
    public static long getDirectorySize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** The extras as a JSON object string ("{}" for none). */
    public static String toJsonString(Bundle extras) {
        JSONObject json = new JSONObject();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    // wrap turns null into JSONObject.NULL and collections, maps and arrays into
                    // JSON. A key whose put throws, such as one with a Double.NaN value, is left
                    // out.
                    json.put(key, JSONObject.wrap(extras.get(key)));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}
