/*
 * Reads the msi-timeout header and strips it before the request leaves. When the value parses to a
 * positive integer, the request goes on with connect, read and write timeouts all set to that many
 * milliseconds through the chain's with*Timeout methods. Otherwise the client's own timeouts
 * apply.
 */
package com.sankuai.meituan.kernel.net.msi.okhttp3;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Applies the per-request timeout an MSI request carries in the internal "msi-timeout" header (milliseconds) to
 * connect, read and write, and removes the header before the request goes out.
 */
public final class MsiRequestInterceptor implements Interceptor {
    public static final String HEADER_TIMEOUT = "msi-timeout";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String timeout = request.header(HEADER_TIMEOUT);
        if (timeout == null) {
            return chain.proceed(request);
        }
        // Stripped before parsing, so even a malformed or non-positive value never goes out with
        // the request.
        request = request.newBuilder().removeHeader(HEADER_TIMEOUT).build();
        int millis;
        try {
            millis = Integer.parseInt(timeout.trim());
        } catch (NumberFormatException e) {
            return chain.proceed(request);
        }
        // Zero and negative values mean no override.
        if (millis <= 0) {
            return chain.proceed(request);
        }
        // Example: "msi-timeout: 5000" gives 5-second limits for this request only, and " 5000 "
        // works as well because of the trim.
        return chain.withConnectTimeout(millis, TimeUnit.MILLISECONDS)
                .withReadTimeout(millis, TimeUnit.MILLISECONDS)
                .withWriteTimeout(millis, TimeUnit.MILLISECONDS)
                .proceed(request);
    }
}
