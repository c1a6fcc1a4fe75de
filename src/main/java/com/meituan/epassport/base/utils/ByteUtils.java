/*
 * A single static resize helper built on Arrays.copyOf.
 */
package com.meituan.epassport.base.utils;

import java.util.Arrays;

/** Byte-array helpers for the SDK's local encryption. */
public class ByteUtils {
    /** Copies the bytes into an array of the given length, cutting or padding with zeros. */
    public static byte[] resize(byte[] bytes, int length) {
        // Arrays.copyOf throws on null bytes and on a negative length.
        return Arrays.copyOf(bytes, length);
    }
}
