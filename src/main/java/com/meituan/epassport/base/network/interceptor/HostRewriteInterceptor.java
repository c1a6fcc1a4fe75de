package com.meituan.epassport.base.network.interceptor;

import com.meituan.epassport.base.network.EnvironmentConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends each request to the scheme, host and port chosen in {@link EnvironmentConfig}. */
public class HostRewriteInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        EnvironmentConfig env = EnvironmentConfig.INSTANCE;
        HttpUrl.Builder builder = request.url().newBuilder()
                .scheme(env.getScheme())
                .host(env.getHost());
        builder.port(env.getPort() > 0 ? env.getPort() : HttpUrl.defaultPort(env.getScheme()));
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
