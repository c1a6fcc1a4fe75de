/*
 * String helpers for building request URLs. They cover percent encoding adjusted from URLEncoder's
 * form-encoding output, substitution for a "default" marker, and a null-or-empty check.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matches the four URLEncoder outputs that percentEncode rewrites. Each piece is quoted
     * because + and * are regex operators.
     */
    public static final Pattern reservedPattern;

    static {
        PaladinFacade.recordId(-8448731923428742839L);
        String uriReserved = Pattern.quote("+") + "|" + Pattern.quote("*") + "|" + Pattern.quote("%7E") + "|" + Pattern.quote("%2F");
        reservedPattern = Pattern.compile(uriReserved);
    }

    /**
     * URLEncoder form-encodes, so the matches are rewritten: + becomes %20, * becomes %2A, %7E
     * becomes ~, and %2F becomes / only when path is true. For example, "a b*~/c" encodes to
     * "a+b*%7E%2Fc", then becomes "a%20b%2A~%2Fc", or "a%20b%2A~/c" for a path. A literal + in the
     * input is already %2B and is left alone. Null gives an empty string.
     */
    public static String percentEncode(final String value, final boolean path) {
        if (PatchProxy.isSupport(new Object[]{value, (byte) (path ? 1 : 0)}, null, changeQuickRedirect, 866737)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value, (byte) (path ? 1 : 0)}, null, changeQuickRedirect, 866737);
        }
        if (value == null) {
            return "";
        }

        try {
            final String encoded = URLEncoder.encode(value, "UTF-8");
            final Matcher matcher = reservedPattern.matcher(encoded);
            final StringBuffer buffer = new StringBuffer(encoded.length());

            while (matcher.find()) {
                String replacement = matcher.group(0);

                if ("+".equals(replacement)) {
                    replacement = "%20";
                } else if ("*".equals(replacement)) {
                    replacement = "%2A";
                } else if ("%7E".equals(replacement)) {
                    replacement = "~";
                } else if (path && "%2F".equals(replacement)) {
                    replacement = "/";
                }

                // No replacement contains $ or a backslash, so appendReplacement copies each
                // literally. An unchanged %2F is written back as it is.
                matcher.appendReplacement(buffer, replacement);
            }

            matcher.appendTail(buffer);
            return buffer.toString();

        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        // Reached only if UTF-8 is reported unsupported; the raw value is then returned unencoded.
        return value;
    }

    public static String resolveDefault(String input, String defaultString) {
        if (PatchProxy.isSupport(new Object[]{input, defaultString}, null, changeQuickRedirect, 2441276)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input, defaultString}, null, changeQuickRedirect, 2441276);
        }
        // The match is case-insensitive, so "Default" or "DEFAULT" give defaultString. Null and
        // every other value, including an empty string, are returned as they are.
        return "default".equalsIgnoreCase(input) ? defaultString : input;
    }

    public static boolean isEmpty(final String value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 15612705)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 15612705);
        }
        return value == null || value.length() == 0;
    }

}
