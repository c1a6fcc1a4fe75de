/*
 * Provides two steps for packing fingerprint text: gzip of the UTF-8 bytes, and rewriting standard
 * Base64 into a URL-safe alphabet without padding.
 */
package com.meituan.android.common.locate.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Gzip of fingerprint text and the URL-safe form of its Base64. */
public class GzipUtils {
    /** UTF-8 gzip of text; null for null/empty input or on error. */
    public static byte[] compress(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(text.getBytes(StandardCharsets.UTF_8));
            // close finishes the gzip stream and writes its trailer, so the bytes must be read
            // only after it.
            gz.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Base64 text made safe for URLs and headers ('+' to '-', '/' to '_', no padding). */
    public static String encode(String base64) {
        if (base64 == null) {
            return "";
        }
        // For example, "a+b/c==" becomes "a-b_c", and null gives "" rather than null.
        return base64.replace('+', '-').replace('/', '_').replace("=", "");
    }
}
