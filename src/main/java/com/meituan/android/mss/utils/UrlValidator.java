/*
 * Static checks for host names, object paths and URL schemes, with no shared state and no call
 * order. Each method first offers the call to PatchProxy and returns the dispatched result when
 * that path is taken. Otherwise it applies its own rule.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class UrlValidator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(8861540423487930720L);
    }

    public static boolean isValidHost(final String host) {
        Object[] os = {host};
        ChangeQuickRedirect changeQuickRedirect = UrlValidator.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8315577)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8315577);
        }
        // The name must be 3 to 63 characters long: one leading character, 1 to 61 middle
        // characters and one trailing character. Only lowercase letters, digits and inner hyphens
        // are allowed. For example "my-bucket" passes, while "My-bucket" (uppercase), "ab" (too
        // short) and "a.b.c" (dots) fail.
        return Pattern.matches("^[0-9a-z][0-9a-z-]{1,61}[0-9a-z]$", host);
    }

    public static boolean isValidPath(String path) {
        Object[] os = {path};
        ChangeQuickRedirect changeQuickRedirect = UrlValidator.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 12901360)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 12901360);
        }
        // The path must be non-null and 1 to 1023 characters long. It may contain none of # & ? ^
        // | \ * or a space, and it may not start with a slash. For example "img/a.png" passes and
        // "/img/a.png" fails.
        return !(path.length() < 1 || path.length() > 1023
                || path.contains("#") || path.contains("&")
                || path.contains("?") || path.contains("^")
                || path.contains("|") || path.contains("\\")
                || path.contains("*") || path.contains(" ")
                || path.startsWith("/"));
    }

    public static boolean isHttpUrl(String url) {
        Object[] os = {url};
        ChangeQuickRedirect changeQuickRedirect = UrlValidator.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14660887)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14660887);
        }
        // Input that UrlUtils.isEmpty reports as empty returns false before any lowercasing.
        if (UrlUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }
}
