package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.meituan.android.bizpaysdk.mtbizpaylogger.BizPayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpCookie;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class BizPayCookieUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4330558897910592651L);
    }

    /**
     * This is the fallback domain list for setCookie when the cookie carries no domain.
     * Arrays.asList returns a fixed-size list, so add and remove throw.
     */
    public static final List<String> trustedDomains = Arrays.asList(".shop.example", ".movies.example", ".corp.example",
            ".reviews.example", ".reviews-test.example", ".corp-intra.example", ".staging.example", ".bikes.example",
            ".reviews-tw.example", ".reviews-intra.example");

    /**
     * @return Set-Cookie header value, empty if the cookie is null.
     */
    public static String buildCookieString(String domain, HttpCookie cookie) {
        Object changeQuickRedirect = BizPayCookieUtils.changeQuickRedirect;
        Object[] array = {domain, cookie};
        String e;
        if (!PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                15033735)) {
            if (cookie != null) {
                String s = null;
                try {
                    s = cookie.getValue();
                } catch (Throwable ignored) {
                    s = cookie.getValue();
                }
                final StringBuilder sb = new StringBuilder();
                // Example: name token, value abc, domain .a.example, path /, maxAge 60 and secure
                // give "token=abc; Domain=.a.example; Path=/; Expires=<now plus 60 s>; Secure;
                // HttpOnly".
                sb.append(cookie.getName() + "=" + s);
                sb.append("; Domain=" + domain);
                if (!TextUtils.isEmpty(cookie.getPath())) {
                    sb.append("; Path=" + cookie.getPath());
                }
                // maxAge is in seconds, so it is multiplied by 1000 before being added to the
                // millisecond clock. Zero or a negative value (HttpCookie uses -1 for "not set")
                // adds no Expires, which leaves a session cookie.
                if (cookie.getMaxAge() > 0L) {
                    sb.append("; Expires=" + new Date(
                            System.currentTimeMillis() + cookie.getMaxAge() * 1000L).toString());
                }
                if (cookie.getSecure()) {
                    sb.append("; Secure");
                }
                // Only the names token and dper get HttpOnly; every other cookie name stays
                // readable from page scripts.
                if (TextUtils.equals("token", cookie.getName()) || TextUtils
                        .equals("dper", cookie.getName())) {
                    sb.append("; HttpOnly");
                }
                e = sb.toString();
            } else {
                e = "";
            }
        } else {
            e = (String) PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect,
                    15033735);
        }
        return e;
    }

    public static void setCookie(final HttpCookie cookie) {
        Object changeQuickRedirect = BizPayCookieUtils.changeQuickRedirect;
        final Object[] array = {cookie};
        if (!PatchProxy.isSupport(array, null, (ChangeQuickRedirect) changeQuickRedirect, 15755945)) {
            CookieManager instance = null;
            try {
                instance = CookieManager.getInstance();
            } catch (Throwable t) {
                BizPayLogger.log("setCookie,{0}->ex:{1}", "CookieManager init", t);
            }
            if (cookie != null && instance != null) {
                final String domain = cookie.getDomain();
                List<String> asList = null;
                if (!TextUtils.isEmpty(domain)) {
                    asList = Arrays.asList(domain);
                }
                // The fallback list is used when the cookie's domain is null or empty. A non-empty
                // domain produces a one-element list, so only that domain is written.
                if (asList == null || asList.size() == 0) {
                    asList = BizPayCookieUtils.trustedDomains;
                }
                for (final String next : asList) {
                    final String buildCookieString = buildCookieString(next, cookie);
                    // Skips storing when no cookie value was built for this domain.
                    if (TextUtils.isEmpty(buildCookieString)) {
                        continue;
                    }
                    BizPayLogger.log("BizPayCookieUtils, setCookie, {0}", cookie.getName() + "; Domain=" + next);
                    try {
                        instance.setCookie("https://" + next, buildCookieString);
                    } catch (Throwable t) {
                        BizPayLogger.log("setCookie,{0}->ex:{1}", "CookieManager setCookie", t);
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(array, null, (ChangeQuickRedirect) changeQuickRedirect, 15755945);
    }

}
