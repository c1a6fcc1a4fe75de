/*
 * Records each request's URL with NetLog, then passes the request on unchanged.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.utils.NetLog;

import rx.Observable;

public class UrlReportInterceptor implements RxInterceptor {

    @Override
    public Observable<Response> intercept(Chain chain) {
        Request request = chain.request();
        // The URL is recorded before proceeding, so it is logged even when the request later
        // fails.
        NetLog.recordUrl(request.url());
        return chain.proceed(request);
    }
}
