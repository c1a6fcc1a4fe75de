/*
 * Appends a fixed set of common query parameters to each outgoing request URL before the request
 * continues down the chain. The values come from the app environment provider held by
 * RecceManager. A parameter is added only when the URL lacks it or carries it empty, so values the
 * caller supplies win. When no provider is set, the URL passes through unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

public class AddCommonParamsInterceptor implements Interceptor2 {
    static {
        PaladinFacade.recordId(-8055965243404716714L);
    }

    /**
     * Returns orgUrl with the missing parameters added. getQueryParameter reads only the first
     * value, so an existing empty entry such as ci= stays in place and a second ci is appended
     * after it.
     */
    public final String appendCommonParams(String orgUrl) {
        final AppEnvProvider provider = RecceManager.getAppEnvProvider();
        if (provider == null) {
            return orgUrl;
        }
        Uri uri = Uri.parse(orgUrl);
        Uri.Builder builder = uri.buildUpon();
        if (TextUtils.isEmpty(uri.getQueryParameter("ci"))) {
            // A city id that is null or not numeric falls to 0 here, and any id of 0 or below is
            // sent as an empty ci. For example, "abc" gives ci= while "10" gives ci=10.
            long currCityId = 0;
            try {
                currCityId = Long.parseLong(provider.getCityId());
            } catch (NumberFormatException exception) {
                currCityId = 0;
            }
            builder.appendQueryParameter("ci", currCityId <= 0 ? "" : String.valueOf(currCityId));
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("uuid"))) {
            builder.appendQueryParameter("uuid", provider.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version_name"))) {
            builder.appendQueryParameter("version_name", provider.getAppVersion());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_term"))) {
            // utm_term carries the app version too, the same value as version_name.
            builder.appendQueryParameter("utm_term", provider.getAppVersion());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            builder.appendQueryParameter("utm_medium", "android");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_content"))) {
            builder.appendQueryParameter("utm_content", provider.getDeviceId());
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            builder.appendQueryParameter("utm_source", provider.getAppChannel());
        }
        // zone_user_id is the one parameter left out entirely when the provider has no user id,
        // instead of being sent empty.
        String passportUserId = provider.getUserId();
        if (TextUtils.isEmpty(uri.getQueryParameter("zone_user_id"))
                && !TextUtils.isEmpty(passportUserId)) {
            builder.appendQueryParameter("zone_user_id", passportUserId);
        }
        return builder.toString();
    }

    @Override
    public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        final Request request = chain.request();

        final String url = appendCommonParams(request.url());

        final Request newRequest = request.newBuilder().url(url).build();
        return chain.proceed(newRequest);
    }
}
