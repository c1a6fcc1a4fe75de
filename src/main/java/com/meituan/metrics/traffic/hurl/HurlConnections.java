/*
 * Wraps URLConnections so HTTP and HTTPS traffic goes through metrics wrappers, after a privacy
 * check. wrapConnection is the one real path. It returns the connection untouched when hooks are
 * disabled or it is already wrapped. Otherwise it asks PrivacyUtil whether to forbid or redirect
 * the request, then picks the HTTPS or HTTP wrapper and passes it the forbid flag. openInputStream
 * and wrapForRequest both go through wrapConnection.
 */
package com.meituan.metrics.traffic.hurl;

import com.meituan.metrics.Metrics;
import com.meituan.privacy.PrivacyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public final class HurlConnections {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static URLConnection wrapConnection(URLConnection connection) {
        Object[] objArr = {connection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method id, the result of accessDispatch
        // replaces the whole body below; the other two methods open with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1296779)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1296779);
        }
        if (Metrics.getInstance().getConfig().isHookDisabled()) {
            return connection;
        }
        // Returning an existing HttpUrlConnectionWrapper as is keeps a connection that is passed
        // back in from being wrapped twice.
        if (connection instanceof HttpUrlConnectionWrapper) {
            return connection;
        }
        // Code 2 forbids the request, code 1 redirects it to the URL given by the privacy check.
        boolean shouldForbid = false;
        if (PrivacyUtil.isEnabled() && PrivacyUtil.needCheck(connection.getURL())) {
            PrivacyUtil.CheckResult result = PrivacyUtil.check(4, connection.getURL());
            int code = result.code;
            if (code != 2) {
                if (code == 1) {
                    try {
                        // If result.url is malformed or opening it fails, the exception is
                        // swallowed and the original connection is kept, with no forbid flag.
                        connection = new URL(result.url).openConnection();
                    } catch (Throwable ignored) {
                    }
                    shouldForbid = false;
                }
            } else {
                shouldForbid = true;
            }
        }
        // HTTPS must be tested before HTTP because HttpsURLConnection is a subclass of
        // HttpURLConnection and would otherwise get the plain wrapper.
        if (connection instanceof HttpsURLConnection) {
            return new HttpsUrlConnectionWrapper((HttpsURLConnection) connection, shouldForbid);
        }
        if (connection instanceof HttpURLConnection) {
            return new HttpUrlConnectionWrapper((HttpURLConnection) connection, shouldForbid);
        }
        // Connections that are neither HTTP nor HTTPS come back unwrapped and carry no forbid
        // flag.
        return connection;
    }

    public static InputStream openInputStream(URL url) throws IOException {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12507711)) {
            return (InputStream) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12507711);
        }
        return wrapConnection(url.openConnection()).getInputStream();
    }

    public static URLConnection wrapForRequest(URLConnection urlConnection) {
        Object[] objArr = {urlConnection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3201754)) {
            return (URLConnection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3201754);
        }
        // Delegates straight to wrapConnection with the same argument, so it behaves exactly like
        // it.
        return wrapConnection(urlConnection);
    }
}
