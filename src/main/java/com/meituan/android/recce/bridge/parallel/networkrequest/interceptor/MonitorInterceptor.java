/*
 * Interceptor that times each request and reports its host and path, status code, body sizes and
 * duration through a UnionIdProvider's pv4 call. The request always proceeds first, and the
 * response is returned untouched. Reporting is skipped when RecceManager has no context, when
 * there is no app environment provider, or when the provider's network type is "shark". A missing
 * body size or status code is reported as -1.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.monitor.impl.UnionIdProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.AppEnvProvider;
import com.meituan.android.recce.RecceManager;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class MonitorInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7786394533484437930L);
    }

    @Override
    public Response2 interceptRequest(Interceptor2.InterceptorChain chain) throws IOException,
            RequestException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8134362)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 8134362);
        }
        // The start time is taken before proceed, so costTime covers the downstream interceptors
        // and the network round trip.
        long start = System.currentTimeMillis();
        Request request = chain.request();
        Response2 response = chain.proceed(request);
        if (RecceManager.getContext() == null) {
            return response;
        }

        AppEnvProvider appEnvProvider = RecceManager.getAppEnvProvider();
        if (appEnvProvider != null) {
            String networkType = appEnvProvider.getNetworkType();
            if (TextUtils.equals(networkType, "shark")) {  //shark 网络类型不处理
                return response;
            }
        } else {
            return response;
        }

        Uri url = Uri.parse(request.url());
        // The reported key is the host followed directly by the path, with no scheme or query.
        final String path = url.getHost() + url.getPath();

        final int requestBodySize;
        final RequestBody requestBody = request.body();
        // The long content length is narrowed to int, and a null request body reports -1.
        requestBodySize = requestBody == null ? -1 : (int) requestBody.contentLength();

        final int statusCode = response == null ? -1 : response.code();

        int rspBodySize = -1;
        if (response != null) {
            ResponseBody body = response.body();
            if (body != null) {
                // The declared length is used so the body is not consumed and stays readable by
                // callers; a long length is cast to int.
                rspBodySize = (int) body.contentLength();
            }
        }

        final int responseBodySize = rspBodySize;
        // The elapsed milliseconds are narrowed to int.
        final int costTime = (int) (System.currentTimeMillis() - start);

        // The anonymous subclass supplies RecceManager's device id as the union id. The remaining
        // pv4 arguments are passed as fixed numbers and nulls.
        new UnionIdProvider(RecceManager.getContext()) {
            @Override
            public String getUnionid() {
                return RecceManager.getDeviceId();
            }
        }.pv4(0, path, 0, 8, statusCode, requestBodySize,
                responseBodySize, costTime, null, null);

        // The same response object goes back up the chain with its body unread, so callers can
        // still consume it.
        return response;
    }
}
