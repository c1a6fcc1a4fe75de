/*
 * Reads channel data from the JSON text stored in the installed APK's ZIP comment. The first
 * lookup for an APK path scans the file's tail for the end-of-central-directory record and parses
 * its comment. The result is cached per path, so later lookups are map reads.
 */
package com.meituan.android.common.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Channel information written into the APK at packaging: a JSON object in the ZIP comment of the installed APK
 * ({"channel": ..., "subChannel": ..., "mthash": ..., "mtbuildtime": ..., "buildnum": ...}). Missing values are null.
 */
public class ChannelReader {
    /**
     * Keyed by APK path. An APK with no comment, or a non-JSON one, caches an empty object, so the
     * file is not read again once a result is stored.
     */
    private static final Map<String, JSONObject> CACHE = new ConcurrentHashMap<>();

    public static String getChannel(Context context) {
        return getChannelInfo(context, "channel");
    }

    public static String getSubChannel(Context context) {
        return getChannelInfo(context, "subChannel");
    }

    public static String getChannelInfo(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        JSONObject info = read(context);
        // A key absent from the comment yields null, as do a null context or a null key.
        return info == null || !info.has(key) ? null : info.optString(key, null);
    }

    private static JSONObject read(Context context) {
        String apk = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        JSONObject cached = CACHE.get(apk);
        if (cached != null) {
            return cached;
        }
        JSONObject info = new JSONObject();
        try {
            String comment = zipComment(new File(apk));
            // Only text that starts with "{" after trimming is parsed; a parse error keeps the
            // empty object.
            if (comment != null && comment.trim().startsWith("{")) {
                info = new JSONObject(comment.trim());
            }
        } catch (Exception ignored) {
        }
        CACHE.put(apk, info);
        return info;
    }

    /** The comment of the ZIP end-of-central-directory record, or null. */
    private static String zipComment(File file) throws Exception {
        if (!file.isFile()) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long len = raf.length();
            // The record is 22 bytes plus a comment of at most 0xFFFF bytes, so it lies within
            // this tail. The int cast holds because the value never exceeds 65557.
            int tail = (int) Math.min(len, 22 + 0xFFFF);
            byte[] buf = new byte[tail];
            raf.seek(len - tail);
            raf.readFully(buf);
            // Scans backwards for the record signature. For a file shorter than 22 bytes the start
            // index is negative, so the loop never runs and null is returned.
            for (int i = tail - 22; i >= 0; i--) {
                if (buf[i] == 0x50 && buf[i + 1] == 0x4b && buf[i + 2] == 0x05 && buf[i + 3] == 0x06) {
                    // The comment length is a little-endian 16-bit value at offset 20 of the
                    // record.
                    int commentLen = (buf[i + 20] & 0xff) | ((buf[i + 21] & 0xff) << 8);
                    // The comment must end exactly at the end of the file, which rejects signature
                    // bytes that happen to sit inside a comment. Example: a 40-byte comment
                    // matches only at i = tail - 62.
                    if (i + 22 + commentLen != tail) {
                        continue;
                    }
                    return new String(buf, i + 22, commentLen, StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }
}
