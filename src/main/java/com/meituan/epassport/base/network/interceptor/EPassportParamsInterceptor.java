package com.meituan.epassport.base.network.interceptor;

import android.text.TextUtils;

import com.meituan.epassport.base.AppConfig;
import com.meituan.epassport.base.SdkConfigHolder;
import com.meituan.epassport.base.datastore.AccountManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the SDK's common parameters (app key, version, device uuid, part type, and the signed-in
 * account's access token) to every request URL.
 */
public class EPassportParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AppConfig config = SdkConfigHolder.INSTANCE.getConfig();
        if (config == null) {
            return chain.proceed(request);
        }
        HttpUrl.Builder url = request.url().newBuilder();
        addParam(url, "appKey", config.getAppKey());
        addParam(url, "appVersion", config.getAppVersion());
        addParam(url, "uuid", config.getUUID());
        addParam(url, "partType", String.valueOf(config.getPartType()));
        addParam(url, "sdkVersion", "7.22.3-sso-privacy");
        addParam(url, "accessToken", AccountManager.getAccessToken());
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }

    private static void addParam(HttpUrl.Builder url, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            url.setQueryParameter(name, value);
        }
    }
}
