/*
 * Interceptor singleton that, when NVGlobal.debug() is true and MockInterceptor's debugEnabled
 * flag is on, lets MockInterceptor rewrite each request before passing it down the chain.
 * Otherwise the request goes on unchanged. Its setters only forward to MockInterceptor.
 */
package com.dianping.nvnetwork;

import com.meituan.android.paladin.PaladinFacade;

public class DebugInterceptor implements Interceptor {
    static {
        PaladinFacade.recordId(-6095505922119880801L);
    }
    /**
     * Double-checked locking. The volatile field makes the built instance visible to other
     * threads.
     */
    public static DebugInterceptor getInstance() {
        if (instance == null) {
            synchronized (DebugInterceptor.class) {
                if (instance == null) {
                    instance = new DebugInterceptor();
                }
            }
        }
        return instance;
    }

    public static volatile DebugInterceptor instance = null;

    @Override
    public Response intercept(InterceptorChain chain) {
        Request request = chain.request();
        if (NVGlobal.debug() && MockInterceptor.getInstance().debugEnabled) {
            request = MockInterceptor.getInstance().rewriteRequest(request);
            return chain.proceed(request);
        } else {
            return chain.proceed(request);
        }
    }

    /**
     * Shorthand that always passes tunnelOnly as true.
     */
    public void enableDebug(boolean enabled) {
        setDebugMode(enabled, true);
    }

    public void setDebugMode(boolean debugEnabled, boolean tunnelOnly) {
        MockInterceptor.getInstance().setDebugTunnel(debugEnabled, tunnelOnly);
    }

    public void logDebugMessage(String message) {
        MockInterceptor.getInstance().setMockHost(message);
    }
}
