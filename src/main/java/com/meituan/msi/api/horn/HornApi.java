/*
 * Serves three bridge calls over the Horn config cache. getHornCache reports through the context
 * callback, getHornCacheSync returns its response directly, and registerHorn subscribes the caller
 * to later config changes through HornConfigManager. Both read paths fetch the cached string with
 * Horn.accessCache and pass it to parseHornContent, so response.content holds either a parsed JSON
 * tree or the raw string. Bad input is reported as code 500 with api error 20001 for an empty type
 * or 20002 for non-map params.
 */
package com.meituan.msi.api.horn;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.horn.base.GetHornCacheSyncParam;
import com.meituan.msi.horn.base.RegisterHornConfigParam;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class HornApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(7500881743033232543L);
    }

    /**
     * Parses the horn cache as JSON; falls back to the raw string if parsing fails.
     */
    public final void parseHornContent(GetHornCacheResponse response, String hornCache) {
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // the body below is skipped; every patched method in these files follows this pattern.
        if (PatchProxy.isSupport(new Object[]{response, hornCache}, this, changeQuickRedirect, 15230033)) {
            PatchProxy.accessDispatch(new Object[]{response, hornCache}, this, changeQuickRedirect, 15230033);
            return;
        }
        // Any exception from the parser, such as malformed JSON, is caught, so this method never
        // throws on bad cache text. Callers must then handle content as either a JsonElement or a
        // String.
        try {
            response.content = new JsonParser().parse(hornCache);
        } catch (Exception e) {
            MsiLog.log("json object parse failed. " +e.getMessage() + " , hornCache:" + hornCache);
            response.content = hornCache;
        }
    }

    @MsiApiMethod(name = "getHornCache", request = GetHornCacheSyncParam.class, response = GetHornCacheResponse.class)
    public void getHornCacheAsync(GetHornCacheSyncParam params, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 10419962)) {
            PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 10419962);
            return;
        }
        // A null or empty type is rejected before the cache is read, and the error callback ends
        // the request.
        if (TextUtils.isEmpty(params.type)) {
            context.onError(500, "type参数错误", ApiErrors.apiError(20001));
            return;
        }

        GetHornCacheResponse response = new GetHornCacheResponse();
        String hornCache = Horn.accessCache(params.type);
        // The same cache-then-parse sequence as getHornCacheSync, but the result is delivered
        // through onSuccess rather than returned.
        parseHornContent(response, hornCache);
        context.onSuccess(response);
    }

    @MsiApiMethod(name = "getHornCacheSync", request = GetHornCacheSyncParam.class, response = GetHornCacheResponse.class)
    public GetHornCacheResponse getHornCacheSync(GetHornCacheSyncParam params, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 11377921)) {
            return (GetHornCacheResponse) PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 11377921);
        }
        // The response goes back as the method's return value, and the context callback is not
        // used.
        GetHornCacheResponse response = new GetHornCacheResponse();
        String hornCache = Horn.accessCache(params.type);
        parseHornContent(response, hornCache);
        return response;
    }


    @MsiApiMethod(name = "registerHorn", request = RegisterHornConfigParam.class)
    public void registerHornConfig(RegisterHornConfigParam params, final MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{params, context}, this, changeQuickRedirect, 14822665)) {
            PatchProxy.accessDispatch(new Object[]{params, context}, this, changeQuickRedirect, 14822665);
            return;
        }
        if (TextUtils.isEmpty(params.type)) {
            context.onError(500, "type参数错误", ApiErrors.apiError(20001));
            return;
        }

        // params is optional. When it is present it must be a Map, because subscribe forwards it
        // to Horn.register as the registration map. A null value passes this check and is
        // forwarded as null.
        if (params.params != null && !(params.params instanceof Map)) {
            context.onError(500, "params存在，但是params参数类型错误", ApiErrors.apiError(20002));
            return;
        }
        // Subscription happens before onSuccess, so success only acknowledges registration. Config
        // values arrive later as onMSIDefaultHornValueChange events.
        HornConfigManager.getInstance().subscribe(params.type, context, (Map)params.params);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

}
