/*
 * Process-wide registry in a copy-on-write list, so LoadAction can iterate it while register runs
 * on another thread.
 */
package com.sankuai.meituan.router;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The launch interceptors that the router instrumentation (LoadAction) consults.
 */
public final class IntentInterceptors {
    static final List<IntentInterceptor> interceptors = new CopyOnWriteArrayList<>();

    private IntentInterceptors() {
    }

    public static void register(IntentInterceptor interceptor) {
        // Null and duplicates by equals are ignored, so each interceptor is listed once.
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }
}
