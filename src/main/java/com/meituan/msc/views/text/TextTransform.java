/*
 * Names the text-transform styles and applies one of them to a string. NONE and UNSET both fall to
 * the default branch and return the text unchanged.
 */
package com.meituan.msc.views.text;

/** The text-transform style of a text node. */
public enum TextTransform {
    NONE,
    UPPERCASE,
    LOWERCASE,
    CAPITALIZE,
    UNSET;

    public static String apply(String text, TextTransform textTransform) {
        if (text == null) {
            return null;
        }
        switch (textTransform) {
            case UPPERCASE:
                // Upper and lower case use the default locale's rules.
                return text.toUpperCase();
            case LOWERCASE:
                return text.toLowerCase();
            case CAPITALIZE:
                // Uppercases only the first character after whitespace and leaves the rest as is,
                // e.g. "foo-bar bAZ" becomes "Foo-bar BAZ".
                StringBuilder out = new StringBuilder(text.length());
                boolean wordStart = true;
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    out.append(wordStart ? Character.toUpperCase(c) : c);
                    wordStart = Character.isWhitespace(c);
                }
                return out.toString();
            default:
                return text;
        }
    }
}
