/*
 * Wraps the rest of the chain: the time is taken before proceed and logged with the outcome either
 * way. The response or IOException is then passed on unchanged, so the interceptor never alters a
 * call.
 */
package com.sankuai.meituan.kernel.net.msi.interceptor;

import com.sankuai.meituan.kernel.net.msi.log.NetLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Shared by every MSI network client: logs each request's method, url, status and time. */
public final class MsiCommonInterceptor implements Interceptor {

    /** Holds the one shared instance. */
    public static final class InstanceHolder {
        /**
         * Created when the holder class is first loaded, so class initialization makes the single
         * instance without explicit locking.
         */
        private static final MsiCommonInterceptor INSTANCE = new MsiCommonInterceptor();

        private InstanceHolder() {
        }

        public static MsiCommonInterceptor getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the interceptor.
     */
    private MsiCommonInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            NetLogger.log(request.method() + " " + request.url() + " -> " + response.code() + " in "
                    + (System.currentTimeMillis() - start) + "ms");
            return response;
        } catch (IOException e) {
            NetLogger.log(request.method() + " " + request.url() + " failed in "
                    + (System.currentTimeMillis() - start) + "ms: " + e);
            throw e;
        }
    }
}
