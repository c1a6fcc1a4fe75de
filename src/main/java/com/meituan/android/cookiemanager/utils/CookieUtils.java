/*
 * Renders a CookieInfo as a Set-Cookie style string for the WebView store. toSetCookieString
 * builds "name=value" and appends Expires, Secure and HttpOnly attributes when present, using
 * formatExpires for the date. Each method returns an empty string for the failures it catches
 * instead of throwing.
 */
package com.meituan.android.cookiemanager.utils;

import android.util.Log;

import com.meituan.android.cookiemanager.protocol.CookieInfo;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CookieUtils {

    static {
        PaladinFacade.recordId(6341220389220367552L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String toSetCookieString(CookieInfo cookieData) {
        Object[] objArr = {cookieData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2060652)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2060652);
        }
        // A null cookie yields an empty string rather than an exception.
        if (cookieData == null) {
            Log.d("CookieUtils", "cookieData is null");
            return "";
        }
        try {
            String name = cookieData.getName();
            // Only the value is URL-encoded (a space becomes '+' and ';' becomes %3B), so
            // separators inside it cannot split the attribute list; the name is used as is.
            String value = URLEncoder.encode(cookieData.getValue(), "UTF-8");
            StringBuilder cookieString = new StringBuilder(name + "=" + value);

            if (cookieData.getExpires() != null) {
                cookieString.append("; Expires=" + formatExpires(cookieData.getExpires()));
            }

            if (cookieData.isSecure()) {
                cookieString.append("; Secure");
            }
            if (cookieData.isHttpOnly()) {
                cookieString.append("; HttpOnly");
            }
            return cookieString.toString();
        } catch (UnsupportedEncodingException e) {
            Log.d("CookieUtils", "UnsupportedEncodingException", e);
            return "";
        }
    }

    public static String formatExpires(Date date) {
        Object[] objArr = {date};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5605334)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5605334);
        }
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps day and month names in English on any device, and the GMT zone makes the literal
        // GMT suffix accurate.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return sdf.format(date);
        } catch (Exception e) {
            Log.d("CookieUtils", "formatDate error", e);
            return "";
        }
    }
}
