/*
 * Holds one route interceptor in static volatile fields. setInterceptor stores it and sets enabled
 * to whether it is non-null, so passing null turns routing off.
 */
package com.sankuai.meituan.kernel.net.utils;

import com.dianping.nvnetwork.RxInterceptor;

/** The route interceptor a tunnel-routing component registers for the kernel's RouteInterceptor. */
public final class TunnelRouteSupport {
    private static volatile RxInterceptor interceptor;
    private static volatile boolean enabled;

    private TunnelRouteSupport() {
    }

    public static void setInterceptor(RxInterceptor routeInterceptor) {
        interceptor = routeInterceptor;
        enabled = routeInterceptor != null;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static RxInterceptor getInterceptor() {
        return interceptor;
    }
}
