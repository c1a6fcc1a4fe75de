/*
 * Interceptor that appends app, device and user query parameters to each request URL. intercept
 * rewrites the URL through appendUrlParams and proceeds with a copy of the request that carries
 * the new URL. Each parameter is appended only when the query lacks it or has it empty, with its
 * value taken from the app environment provider. With no provider the URL is returned as it is.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class UrlParamsInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7304520705916497092L);
    }

    public final String appendUrlParams(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = UrlParamsInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8110610)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 8110610);
        }
        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        if (appEnvProvider == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // buildUpon copies the existing query, so the appended parameters follow the original
        // ones.
        Uri.Builder uriBuilder = uri.buildUpon();

        // A parameter present with an empty value counts as missing. Appending then adds a second
        // entry of the same name rather than replacing the first.
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            long ci = 0;
            try {
                // A null or non-numeric city id throws NumberFormatException and becomes 0, and a
                // zero or negative id is sent as an empty ci value. For example, "12" yields
                // ci=12, while "abc" or "-1" yields ci= with nothing after it.
                ci = Long.parseLong(appEnvProvider.getCityId());
            } catch (NumberFormatException e) {
                ci = 0;
            }
            uriBuilder.appendQueryParameter("ci", ci <= 0 ? "" : String.valueOf(ci));
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            uriBuilder.appendQueryParameter("uuid", appEnvProvider.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            uriBuilder.appendQueryParameter("version_name", appEnvProvider.getAppVersion());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            // utm_term reuses the app version, the same value sent as version_name.
            uriBuilder.appendQueryParameter("utm_term", appEnvProvider.getAppVersion());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            uriBuilder.appendQueryParameter("utm_medium", "android");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            // utm_content repeats the device id already sent as uuid.
            uriBuilder.appendQueryParameter("utm_content", appEnvProvider.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            uriBuilder.appendQueryParameter("utm_source", appEnvProvider.getAppChannel());
        }

        String userId = appEnvProvider.getUserId();
        // zone_user_id is appended only when the provider has a non-empty user id, so it is left
        // out rather than sent empty.
        if (TextUtils.isEmpty(uri.getQueryParameter("zone_user_id")) && !TextUtils.isEmpty(userId)) {
            uriBuilder.appendQueryParameter("zone_user_id", userId);
        }

        // appendQueryParameter encodes each value, so the returned string is the encoded URL.
        return uriBuilder.toString();
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = UrlParamsInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13102863)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 13102863);
        }
        Request originalRequest = chain.request();
        String url = originalRequest.url();
        url = appendUrlParams(url);
        // Only the URL changes; the body and headers come from the copied builder.
        return chain.proceed(originalRequest.newBuilder().url(url).build());
    }
}
