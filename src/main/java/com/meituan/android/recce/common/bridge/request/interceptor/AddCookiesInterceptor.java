/*
 * Attaches the WebView cookie store's cookies for the request URL as a Cookie header, so native
 * requests carry the same cookies the web side holds. It runs inside FallbackInterceptor, so a
 * RequestException is reported and the request goes on unchanged.
 */
package com.meituan.android.recce.common.bridge.request.interceptor;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.android.recce.common.bridge.request.utils.RequestUrlHelper;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;
import java.util.List;

public class AddCookiesInterceptor extends FallbackInterceptor {
    static {
        PaladinFacade.recordId(-404266081206501847L);
    }

    /**
     * 对以下host不加入cookie字段
     * @param urlHost host
     * @return boolean
     */
    public final boolean isUrlExcluded(String urlHost) {

        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        if (appEnvProvider != null) {
            List<String> allowsList = appEnvProvider.getAllowedHosts();
            if (allowsList != null && allowsList.contains(urlHost)) {
                return true;
            }

        }
        return false;

    }


    @Override
    public Response2 interceptRequest(Interceptor2.InterceptorChain chain) throws IOException, RequestException {

        String cookie;
        String url;
        Request.Builder builder = chain.request().newBuilder();

        url = chain.request().url();
        cookie = CookieManager.getInstance().getCookie(url);
        // The header is added only when the value extractPath returns is not in that list and
        // CookieManager holds a non-empty cookie string for the full URL.
        if (!isUrlExcluded(RequestUrlHelper.extractPath(url)) &&!TextUtils.isEmpty(cookie)) {
            builder.addHeader("Cookie", cookie);
            // Cookie values are logged only while RequestUrlHelper.isEnabled returns true.
            if (RequestUrlHelper.isEnabled()) {
                Log.d("AddCookiesInterceptor", "Cookie: " + cookie);
            }
        }
        return chain.proceed(builder.build());
    }

}
