/*
 * Hashes a byte array with a named MessageDigest algorithm and renders each digest byte as two hex
 * digits, in upper or lower case, optionally joined by a separator.
 */
package com.sankuai.meituan.mapfoundation.security;

import android.text.TextUtils;

import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtils {

    public static String toHexString(byte[] data, String algType, String split, boolean upperCase) {
        if (data == null) {
            return "";
        }

        byte[] digest;
        digest = digest(data, algType);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digest.length; ++i) {
            // Each byte prints as its unsigned value, so a digest of 0x0A, 0xFF with split ":" and
            // upperCase gives "0A:FF".
            builder.append(String.format(upperCase ? "%02X" : "%02x", digest[i]));
            // The separator goes only between bytes, never after the last one, and is skipped when
            // null or empty.
            if (i < digest.length - 1
                    && !TextUtils.isEmpty(split)) {
                builder.append(split);
            }
        }
        return builder.toString();
    }

    public static byte[] digest(byte[] data, String algType) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance(algType);
            messagedigest.update(data);
            return messagedigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            MapLogger.log(e.getMessage());
        }
        // Reached only on NoSuchAlgorithmException; the empty array makes toHexString return "".
        return new byte[0];
    }
}
