/*
 * Interceptor that rewrites the request body to carry a fixed set of app, device and location
 * parameters. intercept reads the current body and passes it to addCommonParams. addCommonParams
 * converts the body to a map with RequestBodyUtils.toMap, fills each missing key from the app
 * environment provider, Build or a constant, and turns the map back into a body with
 * RequestBodyUtils.toRequestBody. Keys already present are not overwritten. When no provider is
 * registered, the body is still rebuilt from the map with nothing added.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestBodyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.Map;

public class CommonParamsInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(5334887185413910241L);
    }

    @NonNull
    public final RequestBody addCommonParams(RequestBody body) throws IOException {
        Object[] args = {body};
        ChangeQuickRedirect redirect = CommonParamsInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10184648)) {
            return (RequestBody) PatchProxy.accessDispatch(args, this, redirect, 10184648);
        }
        // The map returned here must accept put, because missing keys are inserted into it
        // directly.
        Map<String, String> params = RequestBodyUtils.toMap(body);
        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        if (appEnvProvider != null) {
            // Each key is filled only when absent, so a value the caller already supplied wins.
            // containsKey is true even for a key mapped to null, and such a key keeps its null
            // value.
            if (!params.containsKey("nb_channel")) {
                params.put("nb_channel", appEnvProvider.getAppChannel());
            }
            if (!params.containsKey("nb_platform")) {
                params.put("nb_platform", "android");
            }
            if (!params.containsKey("nb_osversion")) {
                params.put("nb_osversion", String.valueOf(Build.VERSION.SDK_INT));
            }
            if (!params.containsKey("nb_version")) {
                params.put("nb_version", "9.6.0");
            }
            if (!params.containsKey("nb_location")) {
                // Latitude and longitude are joined with an underscore. For example, values 31.2
                // and 121.5 give "31.2_121.5".
                params.put("nb_location", appEnvProvider.getLatitude() + "_" + appEnvProvider.getLongitude());
            }
            if (!params.containsKey("nb_ci")) {
                params.put("nb_ci", appEnvProvider.getCityId());
            }
            if (!params.containsKey("nb_deviceid")) {
                params.put("nb_deviceid", appEnvProvider.getDeviceId());
            }
            if (!params.containsKey("nb_uuid")) {
                // nb_uuid is filled from the same getDeviceId call as nb_deviceid, so the two
                // carry the same value when neither was supplied.
                params.put("nb_uuid", appEnvProvider.getDeviceId());
            }
            if (!params.containsKey("nb_app")) {
                params.put("nb_app", appEnvProvider.getAppName());
            }
            if (!params.containsKey("nb_appversion")) {
                params.put("nb_appversion", appEnvProvider.getAppVersion());
            }
            // The token is added only when the provider returns a non-empty token, so a null or
            // empty token adds no token key at all.
            if (!params.containsKey("token") && !TextUtils.isEmpty(appEnvProvider.getUserToken())) {
                params.put("token", appEnvProvider.getUserToken());
            }
            if (!params.containsKey("nb_device_model")) {
                params.put("nb_device_model", Build.MODEL);
            }
        }
        // The returned body is the one rebuilt from the map, and it replaces the original body.
        return RequestBodyUtils.toRequestBody(params);
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = CommonParamsInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9851009)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 9851009);
        }
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        RequestBody requestBody = originalRequest.body();
        requestBody = addCommonParams(requestBody);
        // Only the body is swapped; the URL and headers come from the copied builder.
        requestBuilder.body(requestBody);
        return chain.proceed(requestBuilder.build());
    }
}
