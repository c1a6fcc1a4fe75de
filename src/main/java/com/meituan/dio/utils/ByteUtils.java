/*
 * Reads a 32-bit int from four bytes of an array in either byte order.
 */
package com.meituan.dio.utils;

/** Byte-array number conversions. */
public class ByteUtils {
    /** The int in four bytes from offset, little-endian when asked, else big-endian. */
    public static int bytesToInt(byte[] bytes, int offset, boolean littleEndian) {
        // Masking with 0xff stops sign extension; bytes 01 02 03 04 give 0x01020304 big-endian and
        // 0x04030201 little-endian, and offset must have three more bytes after it.
        int b0 = bytes[offset] & 0xff;
        int b1 = bytes[offset + 1] & 0xff;
        int b2 = bytes[offset + 2] & 0xff;
        int b3 = bytes[offset + 3] & 0xff;
        return littleEndian ? (b3 << 24) | (b2 << 16) | (b1 << 8) | b0 : (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }
}
