/*
 * For each request, reads the SDK config and the stored access token and sets each non-empty value
 * as a URL query parameter. The rewritten request is then passed on down the chain.
 */
package com.meituan.epassport.base.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.base.AppConfig;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.datastore.AccountManager;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * Adds the SDK's common parameters (app key, version, device uuid, part type, and the signed-in
 * account's access token) to every request URL.
 */
public class EPassportParamsInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();
        AppConfig config = SdkConfigHolder.INSTANCE.getConfig();
        HttpUrl parsed = HttpUrl.parse(request.url());
        // Without a config, or with a URL that does not parse, the request goes on unchanged.
        if (config == null || parsed == null) {
            return chain.proceed(request);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        addParam(url, "appKey", config.getAppKey());
        addParam(url, "appVersion", config.getAppVersion());
        addParam(url, "uuid", config.getUUID());
        addParam(url, "partType", String.valueOf(config.getPartType()));
        addParam(url, "sdkVersion", "7.22.3-sso-privacy");
        addParam(url, "accessToken", AccountManager.getAccessToken());
        return chain.proceed(request.newBuilder().url(url.build().toString()).build());
    }

    private static void addParam(HttpUrl.Builder url, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            // setQueryParameter replaces a parameter already on the URL with the same name; a null
            // or empty value leaves the URL alone, e.g. no accessToken when none is stored.
            url.setQueryParameter(name, value);
        }
    }
}
