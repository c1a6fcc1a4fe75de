/*
 * Copies cookies from a response's Set-Cookie headers into the shared WebView CookieManager. The
 * request proceeds first. Then each Set-Cookie header, matched case-insensitively, is split into
 * cookies stored under the request URL and, when a domain attribute matches the request host,
 * under that domain as well. The store is flushed once after all headers, and the response is
 * returned unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ReceivedCookiesInterceptor extends FallbackInterceptor {
    static {
        PaladinFacade.recordId(4504378041457663382L);
    }

    @Override
    public Response2 interceptRequest(Interceptor2.InterceptorChain chain) throws IOException, RequestException {

        Response2 originalResponse = chain.proceed(chain.request());
        List<Header2> headerList = originalResponse.headers();
        CookieManager cookieManager = CookieManager.getInstance();

        if (headerList != null && headerList.size() > 0) {
            for (Header2 header : headerList) {
                String headerName = header.getName();
                if(!TextUtils.isEmpty(headerName)) {
                    if (TextUtils.equals(headerName.toLowerCase(Locale.getDefault()), "set-cookie")) {
                        String cookies = header.getValue();
                        if(TextUtils.isEmpty(cookies)){
                            continue;
                        }

                        // split takes a regular expression, and ";," matches only that
                        // two-character sequence. A value without it yields one cookie holding the
                        // whole header value.
                        String[] cookieList = cookies.split(";,");
                        if(cookieList.length <= 0){
                            continue;
                        }

                        // Expired cookies are cleared before each batch of new ones is written.
                        cookieManager.removeExpiredCookie();

                        String url = chain.request().url();
                        for (String cookie : cookieList) {
                            cookieManager.setCookie(url, cookie);

                            Log.d("ReceivedCookies", "set-cookie url: " + url);

                            // Attributes are compared as split, without trimming, so only a domain
                            // written directly after a semicolon is seen. Parts lacking "=", such
                            // as a bare flag, are skipped.
                            String[] values = cookie.split(";");
                            for(String value : values){
                                String[] singleValue = value.split("=");
                                if(singleValue.length <= 1 ||
                                        TextUtils.isEmpty(singleValue[0])){
                                    continue;
                                }
                                // Example: "a=1;domain=.example.com" received from host
                                // api.example.com is stored for the request URL and again for
                                // ".example.com". This happens because domainMatches drops the dot
                                // and api.example.com ends with ".example.com".
                                if(TextUtils.equals("domain", singleValue[0].toLowerCase(Locale.getDefault()))){
                                    if(TextUtils.isEmpty(singleValue[1]) || !domainMatches(url, singleValue[1])){
                                        continue;
                                    }
                                    cookieManager.setCookie(singleValue[1], cookie);
                                    Log.d("ReceivedCookies", "set-cookie url: " + singleValue[1]);
                                }
                            }
                        }
                    }
                }
            }

            // flush runs only when the response had headers, writing the cookie changes to
            // persistent storage.
            cookieManager.flush();
        }

        return originalResponse;
    }

    /**
     * True when the URL's host equals the domain or is a subdomain of it, after lowercasing,
     * trimming and dropping one leading dot. A null host or an empty domain gives false, and the
     * "." prefix keeps notexample.com from matching example.com.
     */
    private static boolean domainMatches(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        String d = domain.trim().toLowerCase(Locale.ROOT);
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        return !d.isEmpty() && (host.equals(d) || host.endsWith("." + d));
    }
}
