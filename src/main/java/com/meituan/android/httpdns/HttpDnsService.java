/*
 * Process-wide singleton for the HTTP-DNS setup. init stores the app id that DnsListenerFactory
 * reads when reporting. initForCity builds and installs the adapter on the first call only, and
 * every call logs the current city and server.
 */
package com.meituan.android.httpdns;

import android.content.Context;

import com.meituan.android.okhttp3dns.HttpDnsAdapter;
import com.sankuai.meituan.kernel.net.tunnel.OkHttpExtensions;

/**
 * HTTP DNS entry (init tasks "httpdns.init"/"httpdns.config"): keeps the app/city parameters and, on the
 * first config, sets the HTTP-DNS adapter as the DNS of the kernel's OkHttp clients. It asks the server
 * of DebugController.DEFAULT; with none set, hosts resolve through the system DNS.
 */
public final class HttpDnsService {
    private static final HttpDnsService INSTANCE = new HttpDnsService();

    /**
     * Volatile so an id set on one thread is seen by the threads that report results.
     */
    private volatile int catAppId;
    private volatile HttpDnsAdapter adapter;

    private HttpDnsService() {
    }

    public static HttpDnsService getInstance() {
        return INSTANCE;
    }

    /** Records the CAT app id reports carry. */
    public static void init(int catAppId) {
        INSTANCE.catAppId = catAppId;
    }

    /** Called at start and on every city change. */
    public static synchronized void initForCity(Context context, String cityId) {
        // The class lock plus the null check mean only one adapter is ever built and installed;
        // later city changes only log.
        if (INSTANCE.adapter == null) {
            INSTANCE.adapter = new HttpDnsAdapter.Builder2().build(context);
            OkHttpExtensions.setDns(INSTANCE.adapter);
        }
        DnsLogger.DEFAULT.log("HTTP DNS for app " + INSTANCE.catAppId + ", city " + cityId + ", server \""
                + DebugController.DEFAULT.server + "\"");
    }

    public int getCatAppId() {
        return catAppId;
    }

    public boolean isDebugEnabled() {
        // Always false.
        return false; // no debug switch in this build
    }
}
