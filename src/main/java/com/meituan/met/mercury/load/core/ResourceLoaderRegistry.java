package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Task "ddd.init": keeps the loader environment and one DDLoader per business. */
public class ResourceLoaderRegistry {
    private static volatile Context context;
    private static volatile LoaderEnvironment environment;
    private static final Map<String, DDLoader> LOADERS = new ConcurrentHashMap<>();

    public static void init(Context ctx, LoaderEnvironment env) {
        context = ctx == null ? null : ctx.getApplicationContext();
        environment = env;
    }

    public static boolean isInitialized() {
        return environment != null;
    }

    /** The context given to init(), or the app context before that. */
    public static Context getContext() {
        Context ctx = context;
        return ctx != null ? ctx : com.meituan.android.singleton.AppContextHolder.getContext();
    }

    public static LoaderEnvironment getEnvironment() {
        return environment;
    }

    public static DDLoader getLoader(String business) {
        DDLoader loader = LOADERS.get(business);
        if (loader == null) {
            synchronized (LOADERS) {
                loader = LOADERS.get(business);
                if (loader == null) {
                    loader = new DDLoader(business);
                    LOADERS.put(business, loader);
                }
            }
        }
        return loader;
    }
}
