/*
 * Looks up MessageDigest instances and wraps the checked NoSuchAlgorithmException as an unchecked
 * RuntimeException. computeDigest hashes a whole array at once with a fresh default instance, so
 * no digest state is shared between calls.
 */
package com.meituan.android.edfu.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e) {
            // Only the message is kept; the original exception is not attached as the cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static MessageDigest getDefaultDigest() {
        return getDigest("");
    }

    public static byte[] computeDigest(byte[] bytes) {
        return getDefaultDigest().digest(bytes);
    }

}
