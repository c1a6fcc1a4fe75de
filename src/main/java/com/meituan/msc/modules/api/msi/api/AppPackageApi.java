/*
 * Exposes four script-callable APIs that store, remove, clear and read extra string parameters
 * kept per mini-program in the ExtraParamsCache singleton. Every method scopes its work by
 * getAppId(), so a call only touches the current app's parameters. Each method reports its outcome
 * through the MsiContext callbacks rather than by returning a value.
 */
package com.meituan.msc.modules.api.msi.api;

import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.metainfo.ExtraParamsCache;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.bean.MsiContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供包相关Api
 */
@MsiApiEnv(name = "msc")
public class AppPackageApi extends MSCApi {

    static {
        PaladinFacade.recordId(1871232894748456076L);
    }

    @MsiApiMethod(env = "msc",
            name = "mtAddPkgExtraParamPersist", request = ApiPkgExtraParams.class, scope = "msc")
    public void addPkgExtraParamPersist(ApiPkgExtraParams pkgParams, MsiContext msiContext) {
        // A null request, a null map and an empty map all fail with the same error code before
        // anything is written.
        if (pkgParams == null || pkgParams.pkgExtraParams == null || pkgParams.pkgExtraParams.isEmpty()) {
            msiContext.onError("pkgExtraParams is empty", ApiErrors.fromCode(800000605));
            return;
        }
        // Entries are written one at a time, and any entry with an empty key or an empty value is
        // skipped silently. A request such as {"a": ""} therefore writes nothing but still ends in
        // onSuccess.
        for (Map.Entry<String, String> entry : pkgParams.pkgExtraParams.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            MSCLogger.info("AppPackageApi", "addPkgExtraParamPersist key:" + key + " value:" + value);
            ExtraParamsCache.getInstance().putExtraParam(getAppId(), key, value);
        }
        msiContext.onSuccess(null);
    }

    @MsiSupport
    public static class ApiPkgExtraParams {
        /**
         * Serves as both the request body of the add call and the response body of the get call.
         */
        public Map<String, String> pkgExtraParams;
    }

    @MsiApiMethod(env = "msc", name = "mtRemovePkgExtraParamPersist", request = PkgExtraParam.class, scope = "msc")
    public void removePkgExtraParamPersist(PkgExtraParam pkgParams, MsiContext msiContext) {
        // Only the key is checked, and the request's value field is ignored when removing.
        if (TextUtils.isEmpty(pkgParams.key)) {
            msiContext.onError("key is empty", ApiErrors.fromCode(800000605));
            return;
        }
        ExtraParamsCache.getInstance().removeExtraParam(getAppId(), pkgParams.key);
        msiContext.onSuccess(null);
    }

    @MsiSupport
    public static class PkgExtraParam {
        @MsiParamChecker(required = true)
        public String key;

        public String value;
    }

    /**
     * 清理当前小程序持久化的包额外参数
     */
    @MsiApiMethod(env = "msc", name = "mtClearPkgExtraParamsPersist", scope = "msc")
    public void clearPkgExtraParamsPersist(MsiContext msiContext) {
        // Drops every stored parameter for the current app id in one call.
        ExtraParamsCache.getInstance().removePackage(getAppId());
        msiContext.onSuccess(null);
    }

    @MsiApiMethod(env = "msc", name = "mtGetPkgExtraParamsPersist", response = ApiPkgExtraParams.class, scope = "msc")
    public void getPkgExtraParamsPersist(MsiContext msiContext) {
        Map<String, String> pkgParams = ExtraParamsCache.getInstance().getPackageParams(getAppId());
        // A missing entry is replaced by an empty map, so the caller always receives a
        // pkgExtraParams object, never null.
        if (pkgParams == null) {
            pkgParams = new HashMap<>();
        }
        MSCLogger.info("AppPackageApi", "getPkgExtraParamsPersist: " + pkgParams.toString());
        ApiPkgExtraParams apiPkgExtraParams = new ApiPkgExtraParams();
        apiPkgExtraParams.pkgExtraParams = pkgParams;
        msiContext.onSuccess(apiPkgExtraParams);
    }


}
