/*
 * Converts audio sample arrays to bytes for sending.
 */
package com.meituan.ai.speech.base.utils;

/** Array conversions of audio data. */
public class JavaUtils {
    /** 16-bit PCM samples as little-endian bytes. */
    public static byte[] toByteArray(short[] pcm) {
        if (pcm == null) {
            return new byte[0];
        }
        byte[] bytes = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            // Low byte first: 0x1234 gives 0x34, 0x12, and -2 gives 0xFE, 0xFF; a null array gives
            // an empty one.
            bytes[2 * i] = (byte) (pcm[i] & 0xff);
            bytes[2 * i + 1] = (byte) ((pcm[i] >> 8) & 0xff);
        }
        return bytes;
    }
}
