/*
 * Static registry that other components fill and the kernel's clients read. addInterceptor appends
 * a new entry and skips duplicates, interceptors() returns a snapshot copy, and setDns and dns
 * hold one replaceable resolver.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Dns;
import okhttp3.Interceptor;

/** OkHttp interceptors (Cronet...) and the DNS (HTTP-DNS) that other SDKs register for the kernel's clients. */
public final class OkHttpExtensions {
    /**
     * Copy-on-write, so threads can add and read without a lock; registration order is kept.
     */
    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();
    private static volatile Dns dns;

    private OkHttpExtensions() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static List<Interceptor> interceptors() {
        // A fresh copy, so callers may change it without touching the registry.
        return new ArrayList<>(INTERCEPTORS);
    }

    public static void setDns(Dns httpDns) {
        dns = httpDns;
    }

    public static Dns dns() {
        // Null until setDns has been called; setDns(null) clears it again.
        return dns;
    }
}
