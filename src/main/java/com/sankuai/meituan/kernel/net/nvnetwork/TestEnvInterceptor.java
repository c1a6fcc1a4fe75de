/*
 * In debug3 mode the URL-rewriting manager is initialized at construction and each request's URL
 * is rewritten through it; otherwise requests pass on unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.base.NetContext;
import com.sankuai.meituan.switchtestenv.SwitchTestEnvManager;

import rx.Observable;

public class TestEnvInterceptor implements RxInterceptor {
    public TestEnvInterceptor() {
        if (NetContext.isDebug3()) {
            SwitchTestEnvManager.init(NetContext.getApplication());
        }
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        if (NetContext.isDebug3()) {
            String originalUrl = request.url();
            String newUrl = SwitchTestEnvManager.rewriteUrl(NetContext.getApplication(), originalUrl);
            // A null or empty rewrite result keeps the original URL.
            if (!TextUtils.isEmpty(newUrl)) {
                request = request.newBuilder().url(newUrl).build();
            }
        }
        return chain.proceed(request);
    }
}
