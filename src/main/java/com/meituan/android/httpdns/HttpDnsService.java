package com.meituan.android.httpdns;

import android.content.Context;

/**
 * HTTP DNS entry (init tasks "httpdns.init"/"httpdns.config"). No HTTP DNS server is configured in this
 * build, so it keeps the app/city parameters, logs that names resolve through the system DNS, and
 * resolves nothing itself.
 */
public final class HttpDnsService {
    private static final HttpDnsService INSTANCE = new HttpDnsService();

    private volatile int catAppId;

    private HttpDnsService() {
    }

    public static HttpDnsService getInstance() {
        return INSTANCE;
    }

    /** Records the CAT app id reports would carry. */
    public static void init(int catAppId) {
        INSTANCE.catAppId = catAppId;
    }

    /** Called at start and on every city change. */
    public static void initForCity(Context context, String cityId) {
        DnsLogger.DEFAULT.log("no HTTP DNS server configured (app " + INSTANCE.catAppId + ", city " + cityId
                + "); hosts resolve through the system DNS");
    }

    public boolean isDebugEnabled() {
        return false; // no debug switch in this build
    }
}
