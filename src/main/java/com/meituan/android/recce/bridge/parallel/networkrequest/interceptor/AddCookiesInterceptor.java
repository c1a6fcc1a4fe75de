/*
 * Interceptor that copies the WebView cookie store's cookies for the request URL into a Cookie
 * header, then passes the request on. The path from RequestUtils.getPath is checked against the
 * allowed-host list from the app environment provider. A match suppresses the header; otherwise
 * any non-empty cookie string is added. Because this is a BaseInterceptor, a RequestException
 * raised here is reported and the unmodified request proceeds.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.android.recce.bridge.parallel.networkrequest.utils.RequestUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;

/**
 * 添加 Cookie 请求接口参数
 */
public class AddCookiesInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-9121262396070222849L);
    }

    @Override
    public Response2 interceptRequest(InterceptorChain chain) throws IOException, RequestException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = AddCookiesInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14601609)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 14601609);
        }
        // The request is copied into a builder, so the header goes onto a new request object and
        // the chain's original request is not changed.
        Request.Builder builder = chain.request().newBuilder();
        String url = chain.request().url();
        String cookie = CookieManager.getInstance().getCookie(url);
        // A path found in the allowed-host list gets no Cookie header. A null or empty cookie
        // string also skips the header.
        if (!isInWhitelist(RequestUtils.getPath(url)) && !TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
            // The log records only that a header was added, never the cookie value.
            Log.d("AddCookiesInterceptor", "Cookie header added");
        }
        return chain.proceed(builder.build());
    }

    /**
     * 是否在 allowhost 列表里面
     */
    public final boolean isInWhitelist(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = AddCookiesInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1892115)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 1892115);
        }
        // With no provider, or with a null host list, the method returns false. List.contains uses
        // exact string equality, so the path must match an entry character for character.
        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        if (appEnvProvider != null) {
            List<String> list = appEnvProvider.getAllowedHosts();
            if (list != null && list.contains(path)) {
                return true;
            }
        }
        return false;
    }
}
