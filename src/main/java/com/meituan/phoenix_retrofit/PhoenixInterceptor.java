/*
 * Sends each request unchanged first and returns any 2xx response as it is. Otherwise it derives
 * an error code and passes the request to one retry handler, chosen once in the constructor from
 * the client's self-request switch. The host-switch handler receives the chain, so its retry runs
 * through the remaining interceptors, while the OkHttp handler gets a null chain. When the retry
 * yields nothing, the original IOException is rethrown or the original response is returned.
 */
package com.meituan.phoenix_retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base.BaseRequester;
import com.meituan.phoenix.core.PhoenixClient;
import com.meituan.phoenix.util.PhoenixErrorCodes;
import com.meituan.phoenix.util.PhoenixLogger;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * 支持URL自定义替换的请求拦截器
 */
public class PhoenixInterceptor implements Interceptor2 {

    /**
     * After construction exactly one of the two handler fields is set and the other stays null,
     * and intercept branches on which one it is.
     */
    public HostSwitchRequestHandler hostSwitchHandler;

    public OkHttpRequestHandler okHttpHandler;

    /**
     * Case 1： 开启自发请求，使用 OkHttpRequestHandler
     * Case 2： 关闭自发请求，使用 HostSwitchRequestHandler
     *
     * @param context 依赖 Context
     * @param client  客户端配置
     */
    @SuppressWarnings("ConstantConditions")
    public PhoenixInterceptor(@NonNull Context context, @NonNull PhoenixClient client) {

        // The handler choice is fixed here; later changes to the client's switch do not affect
        // this interceptor.
        if (client.isSelfRequestEnabled()) {
            //开启自发请求，使用 OkHttp 进行自发网络请求
            okHttpHandler = new OkHttpRequestHandler(context, client);

            // Logging happens only while Phoenix.isAllowForbidden() returns true.
            if (Phoenix.isAllowForbidden()) {
                PhoenixLogger.log("Phoenix", "-----> open self request Thread: " + Thread.currentThread().getName());
            }

        } else {
            //关闭自发请求，依赖宿主拦截链请求
            hostSwitchHandler = new HostSwitchRequestHandler(context, client);

            if (Phoenix.isAllowForbidden()) {
                PhoenixLogger.log("Phoenix", "-----> close self request Thread: " + Thread.currentThread().getName());
            }

        }
    }


    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {

        if (Phoenix.isAllowForbidden()) {
            PhoenixLogger.log("Phoenix", "-----> res prepare to download: " + chain.request().url());
        }

        Response2 result = null;

        Request src = chain.request();

        Response2 response = null;
        IOException exception = null;

        // An IOException is held instead of thrown so a retry can still be tried; any other
        // exception still propagates.
        try {
            response = chain.proceed(src);
        } catch (IOException e) {
            exception = e;
        }

        // A 200 returns at once, while redirects such as 302 and errors such as 404 fall through
        // to the retry path.
        if (response != null && isSuccessCode(response.code())) {
            if (Phoenix.isAllowForbidden()) {
                PhoenixLogger.log("Phoenix", "-----> res download Success");
            }
            // 成功，则直接返回
            return response;

        }

        if (Phoenix.isAllowForbidden()) {
            PhoenixLogger.log("Phoenix", "-----> src host: " + src.url() + " failed!");
        }

        int errorCode;

        // The error code comes from the HTTP status if there was a response, else from the
        // exception, else from the default used when proceed returned null without throwing.
        if (response != null) {
            errorCode = response.code();
        } else if (exception != null) {
            errorCode = PhoenixErrorCodes.fromException(exception);
        } else {
            errorCode = PhoenixErrorCodes.defaultCode();
        }

        // 关闭自发请求时通过宿主拦截链重试，否则使用自发请求重试
        if (hostSwitchHandler != null) {
            // The raw BaseRequester type lets retry accept this Request and chain; the Response2
            // cast relies on the handler's type arguments.
            @SuppressWarnings("rawtypes") BaseRequester handler = hostSwitchHandler;
            //noinspection unchecked
            result = (Response2) handler.retry(src.url(), errorCode, src, chain);

        } else if (okHttpHandler != null) {

            @SuppressWarnings("rawtypes") BaseRequester requester = okHttpHandler;
            //noinspection unchecked
            result = (Response2) requester.retry(src.url(), errorCode, src, null);
        }

        if (Phoenix.isAllowForbidden()) {
            if (result != null) {
                PhoenixLogger.log("Phoenix", "-----> Phoenix Success: " + result.url());
            } else {
                PhoenixLogger.log("Phoenix", "-----> Phoenix Failed");
            }
        }

        // 降级结束后，仍为null，则判断是否为失败请求；失败抛出异常，否则返回原响应
        if (result == null) {
            // A failed retry with no response rethrows the original exception; otherwise the
            // original non-2xx response, or null, is returned.
            if (exception != null) {
                throw exception;
            } else {
                return response;
            }
        }

        return result;
    }

    /**
     * 请求成功
     *
     * @param code 状态码
     * @return 请求是否成功
     */
    public final boolean isSuccessCode(int code) {
        // The same [200, 300) test used by both handlers.
        if (code < 200 || code >= 300) {
            return false;
        }

        return true;
    }
}
