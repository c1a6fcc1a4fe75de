/*
 * Keeps a context and a config provider in volatile statics set together by configure; the
 * application context is stored rather than the one passed in.
 */
package com.sankuai.meituan.router;

import android.content.Context;

/**
 * Router configuration: where the route table is fetched for (city and channel).
 */
public final class MeituanRouter {
    public interface ConfigProvider {
        long getCityId();

        String getChannel();
    }

    private static volatile Context context;
    private static volatile ConfigProvider configProvider;

    private MeituanRouter() {
    }

    public static void configure(Context ctx, ConfigProvider provider) {
        context = ctx != null ? ctx.getApplicationContext() : null;
        configProvider = provider;
    }
}
