/*
 * Static helpers for the parallel network request code: choosing the raw call factory, extracting
 * a URL path, supplying a fixed base URL, and reporting a debug flag. The call factory and the
 * debug flag read process-wide state from RecceManager, so their results follow whatever
 * environment provider and context it holds at call time. Each method first defers to a PatchProxy
 * redirect when one reports support.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.okhttp.NetworkClientFactory;
import com.meituan.android.recce.bridge.parallel.networkrequest.shark.RetrofitCallFactoryProvider;
import com.meituan.android.recce.utils.DebugUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public final class RequestUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-1912138234432200365L);
    }

    /**
     * RetrofitCallFactoryProvider is used only when the app environment provider reports the
     * network type "shark". A missing provider, or any other type including null, falls back to
     * NetworkClientFactory's call factory.
     */
    public static RetrofitRaw.RawCallFactory getRequestClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5594497)) {
            return (RetrofitRaw.RawCallFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect,
                    5594497);
        }
        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        return (appEnvProvider == null || !TextUtils.equals(appEnvProvider.getNetworkType(), "shark")) ?
                NetworkClientFactory.getCallFactory() : RetrofitCallFactoryProvider.getInstance();
    }

    public static String getPath(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10362306)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10362306);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The base URL is a fixed string, unless a patch redirect supplies another one.
     */
    public static String getBaseUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14808911) ?
                (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14808911) :
                "https://pay.example";
    }

    /**
     * The result depends on the context RecceManager holds when this is called, as judged by
     * DebugUtils.isDebug.
     */
    public static boolean isDebugEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestUtils.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9663893) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9663893)).booleanValue() : DebugUtils.isDebug(RecceManager.getContext());
    }
}
