/*
 * Retries a failed request against an IP address by swapping only the URL host and sending the
 * copy through the rest of the host's Retrofit interceptor chain. BaseRequester drives the retry,
 * execute sends the rewritten request, and toResult turns the reply into a DnsResult in which only
 * 2xx codes count as success.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.phoenix.base.BaseRequester;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.data.DnsResult;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * 替换 host 后经宿主拦截链重新发起请求的请求器
 */
public class HostSwitchRequestHandler extends BaseRequester<Request, Interceptor2.InterceptorChain, Response2> {

    public HostSwitchRequestHandler(Context context, @NonNull PhoenixClient client) {
        super(context, client);
    }

    @Override
    public DnsResult toResult(@NonNull Response2 response) {
        DnsResult result = new DnsResult();
        result.success = isSuccessCode(response.code());
        result.code = response.code();
        return result;
    }

    @Override
    public Response2 execute(Request request, String ipAddr, Interceptor2.InterceptorChain chain) throws IOException {
        // Only the host changes, so scheme, port, path and query stay as parsed; the original
        // request is left untouched and a copy carries the new URL.
        String downGradeUrl = HttpUrl.parse(request.url()).newBuilder().host(ipAddr).build().toString();
        Request downGradeRequest = request.newBuilder().url(downGradeUrl).build();
        return chain.proceed(downGradeRequest);
    }

    /**
     * 请求成功
     *
     * @param code 状态码
     * @return 请求是否成功
     */
    public final boolean isSuccessCode(int code) {
        // The success range is the half-open [200, 300): 204 passes, while 199 and 304 fail.
        if (code < 200 || code >= 300) {
            return false;
        }

        return true;
    }
}
