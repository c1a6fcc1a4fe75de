/*
 * Removes characters outside the Basic Multilingual Plane, such as most emoji, and checks whether
 * a string already has none.
 */
package com.meituan.epassport.base.utils;

public class EmojiFilter {
    public static boolean isBmpOnly(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }
        // Null or empty input passes; any other string passes only if filtering leaves it
        // unchanged.
        return s.equals(removeSupplementaryChars(s));
    }

    public static String removeSupplementaryChars(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            int codepoint = s.codePointAt(i);
            if (codepoint < 0xFFFF) {
                sb.appendCodePoint(codepoint);
            } else {
                // A supplementary code point takes two chars, so this extra increment skips its
                // low surrogate.
                i++;
            }
        }
        return sb.toString();
    }
}
