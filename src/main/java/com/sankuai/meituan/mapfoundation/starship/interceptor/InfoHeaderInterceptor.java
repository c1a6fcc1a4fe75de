/*
 * Adds device-info headers to outgoing requests. intercept removes the plain mapKey, platform, biz
 * and moduleVersion entries from the request's header map and passes them to
 * buildSignatureHeaders. It writes the returned platinfo and X-INFO entries back into the same
 * map, then continues down the chain. createParams builds a map with those same four keys, and
 * getInstance hands out one shared instance.
 */
package com.sankuai.meituan.mapfoundation.starship.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppInfo2;
import com.sankuai.meituan.mapfoundation.security.AesUtils;
import com.sankuai.meituan.mapfoundation.security.PaddingUtils;
import com.sankuai.meituan.mapfoundation.starship.Interceptor;
import com.sankuai.meituan.mapfoundation.starship.StarshipRequest;
import com.sankuai.meituan.mapfoundation.starship.StarshipResponse;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public final class InfoHeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked lock in getInstance publishes only a fully constructed
     * instance to other threads.
     */
    public static volatile InfoHeaderInterceptor instance;

    static {
        PaladinFacade.recordId(-2497243737709242150L);
        instance = null;
    }

    public static InfoHeaderInterceptor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = InfoHeaderInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2266167)) {
            return (InfoHeaderInterceptor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2266167);
        }
        // The unlocked check avoids taking the lock once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (InfoHeaderInterceptor.class) {
                if (instance == null) {
                    instance = new InfoHeaderInterceptor();
                }
            }
        }
        return instance;
    }

    public static Map<String, Object> createParams(String mapKey, String platform, String biz, String moduleVersion) {
        Object[] objArr = {mapKey, platform, biz, moduleVersion};
        ChangeQuickRedirect changeQuickRedirect = InfoHeaderInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9983428)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9983428);
        }
        // Values may be null; buildSignatureHeaders treats a null or empty mapKey as a reason to
        // add no headers.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("mapKey", mapKey);
        arrayMap.put("platform", platform);
        arrayMap.put("biz", biz);
        arrayMap.put("moduleVersion", moduleVersion);
        return arrayMap;
    }

    @Override // com.sankuai.meituan.mapfoundation.starship.Interceptor
    public StarshipResponse intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect = InfoHeaderInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11086610)) {
            return (StarshipResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11086610);
        }
        StarshipRequest request = chain.request();
        Map<String, String> headers = request.headers();
        // The four entries are removed even when mapKey is empty, so they never reach later
        // interceptors; a null header map leaves the request unchanged.
        if (headers != null) {
            headers.putAll(buildSignatureHeaders(headers.remove("mapKey"), headers.remove("platform"), headers.remove("biz"), headers.remove("moduleVersion")));
        }
        return chain.proceed(request);
    }

    public final Map<String, String> buildSignatureHeaders(String mapKey, String platform, String biz, String moduleVersion) {
        Object[] objArr = {mapKey, platform, biz, moduleVersion};
        ChangeQuickRedirect changeQuickRedirect = InfoHeaderInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8053389)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8053389);
        }
        ArrayMap arrayMap = new ArrayMap();
        // With no mapKey there is no encryption key, so an empty map is returned and intercept
        // adds nothing.
        if (TextUtils.isEmpty(mapKey)) {
            return arrayMap;
        }
        // For example, platform "android" and moduleVersion "1.2" give
        // "platform=android&version=1.2&product=acmemaps"; a null argument is formatted as the
        // text "null".
        String format = String.format(Locale.US, "platform=%s&version=%s&product=acmemaps", platform, moduleVersion);
        StringBuilder sb = new StringBuilder();
        // This plaintext goes only into the encrypted X-INFO value; because the millisecond
        // timestamp comes first, the payload differs on every call.
        sb.append("ts=");
        sb.append(System.currentTimeMillis());
        sb.append("&packageName=");
        sb.append(AppInfo2.getPackageName());
        sb.append("&SHA1=");
        sb.append(AppInfo2.getSha1());
        sb.append("&brand=");
        sb.append(Build.BRAND);
        sb.append("&model=");
        sb.append(Build.MODEL);
        sb.append("&manufacturer=");
        sb.append(Build.MANUFACTURER);
        sb.append("&device=");
        sb.append(Build.DEVICE);
        sb.append("&sdkInt=");
        sb.append(Build.VERSION.SDK_INT);
        // biz is appended only when it is non-empty, so otherwise the payload ends at sdkInt.
        if (!TextUtils.isEmpty(biz)) {
            sb.append("&biz=");
            sb.append(biz);
        }
        // The AES key is derived only from mapKey, so every request with the same mapKey is
        // encrypted with the same key.
        String key = PaddingUtils.normalizeHash32(mapKey);
        arrayMap.put("platinfo", format);
        arrayMap.put("X-INFO", AesUtils.encryptToBase64(sb.toString(), key));
        return arrayMap;
    }
}
