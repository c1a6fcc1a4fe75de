/*
 * Builds a cookie string from an HttpCookie and stores it in the WebView cookie store under a URL
 * made from the cookie's domain. A missing path becomes "/".
 */
package com.dianping.titans.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.net.HttpCookie;

/** Writes cookies into the WebView cookie store so pages see them. */
public final class CookieUtil {
    private CookieUtil() {
    }

    /** Sets the cookie for its domain (and path); a cookie without a domain is ignored. */
    public static void setCookie(HttpCookie cookie) {
        if (cookie == null || TextUtils.isEmpty(cookie.getDomain())) {
            return;
        }
        StringBuilder v = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue() == null ? "" : cookie.getValue());
        v.append("; domain=").append(cookie.getDomain());
        v.append("; path=").append(TextUtils.isEmpty(cookie.getPath()) ? "/" : cookie.getPath());
        // HttpCookie's default of -1 omits max-age and gives a session cookie, while 0 is written
        // and expires the cookie at once.
        if (cookie.getMaxAge() >= 0) {
            v.append("; max-age=").append(cookie.getMaxAge());
        }
        if (cookie.getSecure()) {
            v.append("; secure");
        }
        // A leading dot is dropped so the URL holds a plain host; the domain attribute still keeps
        // the dot.
        String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // Secure cookies are stored against an https URL and others against http.
        manager.setCookie((cookie.getSecure() ? "https://" : "http://") + domain, v.toString());
        // flush writes the store to persistent storage so the cookie survives a process restart.
        manager.flush();
    }
}
