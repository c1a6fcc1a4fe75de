/*
 * Answers a request for common request settings, either through a callback or synchronously, and
 * both paths build one response in buildResponse. The builder reads the static configProvider,
 * which setConfigProvider replaces for every instance, and fills only the sections the caller
 * asked for. Headers and params start from built-in device and build values that the provider may
 * add to or overwrite.
 */
package com.rentenia.android.extendapi.klreqconfig;

import android.os.Build;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.extension.kl.request.GetCommonRequestConfigParam;
import com.meituan.msi.api.extension.kl.request.GetCommonRequestConfigResponse;
import com.meituan.msi.api.extension.kl.request.IRequest;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class KlGetCommonRequestConfig extends IRequest {
    /**
     * Shared by all instances and may stay null. In that case baseURL and env are left unset, and
     * headers and params hold only the built-in entries.
     */
    public static CommonRequestConfigProvider configProvider;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-4292373454591951763L);
    }

    public KlGetCommonRequestConfig() {
    }

    @Override
    public void getCommonRequestConfig(ApiContext apiContext, GetCommonRequestConfigParam param, final ApiCallback2<GetCommonRequestConfigResponse> callback) {
        // When PatchProxy reports support for this call, the call is handed to it and the body
        // below is skipped. The same guard opens every method in these classes.
        if (PatchProxy.isSupport(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, 7495086)) {
            PatchProxy.accessDispatch(new Object[]{apiContext, param, callback}, this, changeQuickRedirect, 7495086);
            return;
        }
        try {
            GetCommonRequestConfigResponse response = buildResponse(param);
            callback.onSuccess(response);
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "msi extend api getCommonRequestConfig error");
            callback.onFail(1001, "logical error " + e.getMessage());
        }
    }


    @Override
    public GetCommonRequestConfigResponse getCommonRequestConfigSync(ApiContext apiContext, GetCommonRequestConfigParam param) {
        if (PatchProxy.isSupport(new Object[]{apiContext, param}, this, changeQuickRedirect, 7088255)) {
            return (GetCommonRequestConfigResponse) PatchProxy.accessDispatch(new Object[]{apiContext, param}, this, changeQuickRedirect, 7088255);
        }
        try {
            return buildResponse(param);
        } catch (Exception e) {
            KLLogger.getInstance().error(e, "msi extend api getCommonRequestConfigSync error");
        }
        return null;
    }

    public final GetCommonRequestConfigResponse buildResponse(GetCommonRequestConfigParam param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, 6887565)) {
            return (GetCommonRequestConfigResponse) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, 6887565);
        }
        boolean onlyBaseUrl;
        boolean onlyEnv;
        boolean onlyHeaders;
        boolean onlyParams;
        GetCommonRequestConfigResponse response = new GetCommonRequestConfigResponse();
        // A null param, a null key list or an empty key list means every section is filled. For
        // example, resultKeys of ["env"] fills only env and leaves baseURL, headers and params
        // unset.
        boolean resultKeysRequest = (param != null && param.resultKeys != null && param.resultKeys.size() > 0);
        onlyBaseUrl = !resultKeysRequest || param.resultKeys.contains("baseURL");
        onlyEnv = !resultKeysRequest || param.resultKeys.contains("env");
        onlyHeaders = !resultKeysRequest || param.resultKeys.contains("headers");
        onlyParams = !resultKeysRequest || param.resultKeys.contains("params");
        if (onlyBaseUrl) {
            if (configProvider != null) {
                response.baseURL = configProvider.getBaseURL(param);
            }
        }
        if (onlyEnv) {
            if (configProvider != null) {
                response.env = configProvider.getEnv(param);
            }
        }
        if (onlyHeaders) {
            Map<String, Object> headers = new HashMap<>();
            String deviceId = TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
            // deviceId goes in first, so a provider header with the same key overwrites it through
            // putAll.
            headers.put("deviceId", deviceId);
            if (configProvider != null) {
                Map<String, Object> customHeader = configProvider.getHeaders(param);
                if (customHeader != null) {
                    headers.putAll(customHeader);
                }
            }
            response.headers = headers;
        }
        if (onlyParams) {
            Map<String, Object> reqParams = new HashMap<>();
            reqParams.put("appVersion", TalmeTiaProxy.INSTANCE.getService("build").get("versionName", ""));
            // versionCode is read as an Object and turned into text, so a stored 42 is sent as
            // "42".
            reqParams.put("appVersionCode", String.valueOf(TalmeTiaProxy.INSTANCE.getService("build").<Object>get("versionCode", "")));
            reqParams.put("platform", "android");
            reqParams.put("osVersion", Build.VERSION.RELEASE);

            // Provider params are merged after the four built-in entries, so the provider can
            // replace any of those keys.
            if (configProvider != null) {
                Map<String, Object> customParam = configProvider.getParams(param);
                if (customParam != null) {
                    reqParams.putAll(customParam);
                }
            }
            response.params = reqParams;
        }
        return response;
    }

    public static void setConfigProvider(CommonRequestConfigProvider provider) {
        configProvider = provider;
    }
}
