/*
 * Stores cookies from network responses in the Android WebView CookieManager so that web content
 * can use them. interceptRequest lets the chain produce the response first. It then scans the
 * headers for Set-Cookie and stores each cookie under the request URL. When a cookie's domain
 * attribute covers the request host, as checked by domainMatches, it stores that cookie a second
 * time under the domain. The store is flushed once after all headers are handled, and the response
 * is returned unchanged.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;

/**
 * 对网络请求返回的cookie进行处理并保存到wv的cookie中
 */
public class CookieInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5867761505147845537L);
    }

    @Override
    public Response2 interceptRequest(Interceptor2.InterceptorChain chain)
            throws IOException, RequestException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = CookieInterceptor.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the dispatched result is returned
        // and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 978896)) {
            return (Response2) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 978896);
        }
        // The request is sent before any cookie work, so an exception from proceed leaves the
        // cookie store untouched.
        Response2 response = chain.proceed(chain.request());
        List<Header2> headers = response.headers();
        CookieManager cookieManager = CookieManager.getInstance();
        if (headers != null && headers.size() > 0) {
            for (Header2 header : headers) {
                String name = header.getName();
                if (!TextUtils.isEmpty(name) && TextUtils.equals(name.toLowerCase(), "set-cookie")) {
                    String value = header.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        // split reads ';,' as a regular expression that matches that exact
                        // two-character sequence. So 'a=1;,b=2' yields two cookies, and a value
                        // without that sequence is stored as one cookie.
                        String[] cookies = value.split(";,");
                        if (cookies.length > 0) {
                            cookieManager.removeExpiredCookie();
                            String url = chain.request().url();
                            for (String cookie : cookies) {
                                cookieManager.setCookie(url, cookie);
                                Log.d("ReceivedCookies",
                                        "set-cookie url: " + url);
                                // 特殊情况处理，cookie的domain为其他时再存一次。
                                String[] cookieArray = cookie.split(";");
                                for (String cookieInfo : cookieArray) {
                                    String[] cookieInfoArray = cookieInfo.split("=");
                                    if (cookieInfoArray.length > 1
                                            && !TextUtils.isEmpty(cookieInfoArray[0])
                                            && TextUtils.equals("domain", cookieInfoArray[0].toLowerCase())
                                            && !TextUtils.isEmpty(cookieInfoArray[1])
                                            && domainMatches(url, cookieInfoArray[1])) {
                                        cookieManager.setCookie(cookieInfoArray[1], cookie);
                                        Log.d("ReceivedCookies",
                                                "set-cookie url: " + cookieInfoArray[1]);
                                    }
                                }
                            }

                        }
                    }
                }
            }

            // flush writes the stored cookies to persistent storage; it runs only when the
            // response had at least one header.
            cookieManager.flush();
        }

        return response;
    }

    private static boolean domainMatches(String url, String domain) {
        // A null or empty URL, or one without a host, yields false before any domain comparison.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
            return false;
        }
        String cookieDomain = domain.trim().toLowerCase();
        // Leading dots are stripped so that '.example.com' and 'example.com' compare alike; a
        // domain made only of dots becomes empty and is rejected below.
        while (cookieDomain.startsWith(".")) {
            cookieDomain = cookieDomain.substring(1);
        }
        if (cookieDomain.isEmpty()) {
            return false;
        }
        host = host.toLowerCase();
        // The suffix test needs a dot boundary: host 'm.example.com' matches 'example.com', but
        // 'badexample.com' does not.
        return host.equals(cookieDomain) || host.endsWith("." + cookieDomain);
    }
}
