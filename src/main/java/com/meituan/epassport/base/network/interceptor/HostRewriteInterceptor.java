/*
 * Rebuilds each request URL, keeping path and query and replacing the scheme and host.
 */
package com.meituan.epassport.base.network.interceptor;

import com.meituan.epassport.base.network.EnvironmentConfig;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/** Sends each request to the scheme, host and port chosen in {@link EnvironmentConfig}. */
public class HostRewriteInterceptor implements Interceptor2 {
    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();
        HttpUrl parsed = HttpUrl.parse(request.url());
        if (parsed == null) {
            return chain.proceed(request);
        }
        EnvironmentConfig env = EnvironmentConfig.INSTANCE;
        HttpUrl.Builder builder = parsed.newBuilder()
                .scheme(env.getScheme())
                .host(env.getHost());
        // Only a positive port is set here; -1, which setHost restores, skips this step.
        if (env.getPort() > 0) {
            builder.port(env.getPort());
        }
        return chain.proceed(request.newBuilder().url(builder.build().toString()).build());
    }
}
