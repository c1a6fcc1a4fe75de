/*
 * Small byte and string helpers for network code: gzip decompression of a whole in-memory byte
 * array, an empty-array test that gunzip uses to short-circuit, and a null-to-empty string
 * conversion.
 */
package com.rentenia.android.network;

import com.meituan.android.paladin.PaladinFacade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public final class NetworkUtils {
    static {
        PaladinFacade.recordId(5548609458386269662L);
    }

    /**
     * 解压gzip数据，输入为空时原样返回
     */
    public static byte[] gunzip(byte[] data) throws IOException {
        // Null or zero-length input is handed back unchanged, so a null argument returns null
        // rather than an empty array.
        if (isEmptyBytes(data)) {
            return data;
        }
        java.util.zip.GZIPInputStream gzi = null;
        ByteArrayOutputStream output = null;
        try {
            // The GZIPInputStream constructor reads the gzip header at once. Non-gzip data
            // therefore fails here with an IOException, which reaches the caller after the finally
            // block has run.
            gzi = new java.util.zip.GZIPInputStream(
                    new ByteArrayInputStream(data));
            output = new ByteArrayOutputStream(16 << 10);
            byte[] tmp = new byte[4 << 10];
            int len;
            while ((len = gzi.read(tmp)) >= 0) {
                output.write(tmp, 0, len);
            }
            return output.toByteArray();
        } finally {
            if (gzi != null) {
                try {
                    gzi.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public static boolean isEmptyBytes(byte[] data) {
        return data == null || data.length == 0;
    }

    public static String nullToEmpty(String target) {
        if (target == null) {
            return "";
        }
        return target;
    }
}
