/*
 * Turns bytes into hex characters, two per byte with the high nibble first, using a lower-case or
 * upper-case alphabet.
 */
package com.meituan.android.edfu.utils;

public class HexUtils {

    public static final char[] hexDigits;
    public static final char[] upperDigits;

    static {
        hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        upperDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    }

    /**
     * The alphabet needs at least 16 entries, because each nibble from 0 to 15 indexes into it.
     */
    public static char[] encode(byte[] data, char[] alphabet) {
        int len = data.length;

        // The output is twice the input length, so 20 bytes give 40 chars.
        char[] digits = new char[len << 1];

        for (int i = 0, j = 0; i < len; ++i) {
            // The mask is needed because a byte is sign-extended to int. For 0xAB (-85), masking
            // gives 0xA0 and shifting gives 10, which is 'a'; the low nibble 0x0B gives 'b'.
            digits[j++] = alphabet[(0xF0 & data[i]) >>> 4];
            digits[j++] = alphabet[0x0F & data[i]];
        }

        return digits;
    }

    public static char[] encodeHexLowerCase(byte[] bytes) {
        return encodeHex(bytes, true);
    }

    public static char[] encodeHex(byte[] bytes, boolean toLowerCase) {
        return encode(bytes, toLowerCase ? hexDigits : upperDigits);
    }
}
