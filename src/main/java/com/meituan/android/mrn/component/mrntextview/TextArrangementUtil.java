/*
 * Adds a single space at each boundary between a CJK character and an ASCII letter or digit,
 * scanning adjacent pairs once; characters that are neither, including existing spaces, never get
 * a space beside them.
 */
package com.meituan.android.mrn.component.mrntextview;

/**
 * Mixed arrangement of Chinese and Latin text: a space is put between a CJK character and an
 * adjacent Latin letter or digit, where the text has none.
 */
public final class TextArrangementUtil {

    private TextArrangementUtil() {
    }

    public static String arrange(String text) {
        // Null, empty and one-character text have no pair to check, so they are returned as given.
        if (text == null || text.length() < 2) {
            return text;
        }
        // Eight extra slots are only a starting size; the builder grows if more spaces are needed.
        StringBuilder out = new StringBuilder(text.length() + 8);
        out.append(text.charAt(0));
        for (int i = 1; i < text.length(); i++) {
            char prev = text.charAt(i - 1);
            char cur = text.charAt(i);
            // Example: "价格100元" becomes "价格 100 元"; "A 中" stays as is because the space sits
            // between the two.
            if ((isCjk(prev) && isLatinOrDigit(cur)) || (isLatinOrDigit(prev) && isCjk(cur))) {
                out.append(' ');
            }
            out.append(cur);
        }
        return out.toString();
    }

    private static boolean isCjk(char c) {
        // Checks only four blocks; since it takes one char, a character outside the basic plane
        // never counts as CJK.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA;
    }

    private static boolean isLatinOrDigit(char c) {
        // ASCII only: accented letters and full-width digits get no space.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }
}
