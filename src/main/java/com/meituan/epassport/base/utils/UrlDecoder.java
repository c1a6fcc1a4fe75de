/*
 * Percent-decodes URL text and can also turn '+' into a space. decode and decodePlus cover the
 * whole string and delegate to decodeRange. decodeRange scans for the first '%' or optional '+'
 * and returns a plain substring when there is none. Otherwise it copies the clean prefix into an
 * okio Buffer, lets decodeInto handle the rest, and reads the buffer back as UTF-8. Decoded
 * escapes are written as raw bytes, so a multi-byte sequence such as %C3%A9 becomes "é".
 */
package com.meituan.epassport.base.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okio.Buffer;

/**
 * Percent-decoding helpers for URL strings.
 */
public class UrlDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5052176594755315842L);
    }

    public static String decode(String encoded) {
        // When a patch is registered in changeQuickRedirect, the call goes to it instead of the
        // body; all four methods share this guard.
        if (PatchProxy.isSupport(new Object[]{encoded}, null, changeQuickRedirect, 14473695)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encoded}, null, changeQuickRedirect, 14473695);
        }
        // '+' is kept literally here; only decodePlus with true turns it into a space.
        return decodePlus(encoded, false);
    }

    public static int hexDigitValue(char c) {
        if (PatchProxy.isSupport(new Object[]{new Character(c)}, null, changeQuickRedirect, 2300562)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Character(c)}, null, changeQuickRedirect, 2300562)).intValue();
        }
        // Accepts both cases, for example 'b' and 'B' both give 11, '7' gives 7, and 'g' gives -1,
        // which callers treat as "not a hex digit".
        if (c >= '0' && c <= '9') {
            return c - '0';
        }

        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }

        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }

        return -1;
    }

    public static String decodePlus(String encoded, boolean convertPlus) {
        if (PatchProxy.isSupport(new Object[]{encoded, new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14866732)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encoded, new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14866732);
        }
        return decodeRange(encoded, 0, encoded.length(), convertPlus);
    }

    /**
     * Decodes the percent-encoded characters from {@code pos} to {@code limit} of {@code
     * encoded}.
     */
    public static String decodeRange(String encoded, int pos, int limit, boolean convertPlus) {
        if (PatchProxy.isSupport(new Object[]{encoded, new Integer(pos), new Integer(limit), new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16353220)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encoded, new Integer(pos), new Integer(limit), new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16353220);
        }
        for (int i = pos; i < limit; i++) {
            char c = encoded.charAt(i);
            // The first character that needs decoding ends the fast path; for example "ab%20c"
            // copies "ab" and decodes from index 2 on.
            if (c == '%' || (c == '+' && convertPlus)) {
                // We need to decode. Copy the prefix to a new Buffer.
                Buffer out = new Buffer();
                out.writeUtf8(encoded, pos, i);
                decodeInto(out, encoded, i, limit, convertPlus);
                return out.readUtf8();
            }
        }

        // No Buffer is allocated when nothing needs decoding.
        return encoded.substring(pos, limit);
    }

    public static void decodeInto(Buffer out, String encoded, int pos, int limit, boolean convertPlus) {
        if (PatchProxy.isSupport(new Object[]{out, encoded, new Integer(pos), new Integer(limit), new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 466356)) {
            PatchProxy.accessDispatch(new Object[]{out, encoded, new Integer(pos), new Integer(limit), new Byte(convertPlus ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 466356);
            return;
        }
        for (int i = pos; i < limit; ) {
            int c = encoded.codePointAt(i);
            // A '%' needs two more characters before limit; a trailing "%4" or "%" is written
            // literally instead of reading past the range.
            if (c != '%' || i + 2 >= limit) {
                if (c == '+' && convertPlus) {
                    out.writeByte(' ');
                    i++;
                    continue;
                }

                // Code points, not chars, are copied, so a surrogate pair is written as one valid
                // UTF-8 sequence and skipped as two chars.
                out.writeUtf8CodePoint(c);
                i += Character.charCount(c);
                continue;
            }

            int d1 = hexDigitValue(encoded.charAt(i + 1));
            int d2 = hexDigitValue(encoded.charAt(i + 2));
            // For example "%zz" is copied through unchanged, and scanning resumes right after the
            // '%', so "zz" is then copied literally too.
            if (d1 == -1 || d2 == -1) {
                // Malformed! Let the invalid %## pass through unchanged.
                out.writeUtf8CodePoint(c);
                i += Character.charCount(c);
                continue;
            }

            // For example "%2F" gives d1 2 and d2 15, so the byte (2 << 4) + 15 = 47, '/', is
            // written.
            out.writeByte((d1 << 4) + d2);
            // Together with the charCount of '%' this moves past all three characters of the
            // escape.
            i += 2;
            i += Character.charCount(c);
        }
    }

}
