/*
 * Holds the static context and environment that every DDLoader reads, and hands out one shared
 * loader per business. getInstance returns a fresh instance each time, carrying only a resource
 * name. Its lookups go through the shared loader of the business asked for. Calling init again
 * replaces both values.
 */
package com.meituan.met.mercury.load.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Task "ddd.init": keeps the loader environment and one DDLoader per business. */
public class ResourceLoaderRegistry {
    private static volatile Context context;
    private static volatile LoaderEnvironment environment;
    private static final Map<String, DDLoader> LOADERS = new ConcurrentHashMap<>();
    private final String name;

    private ResourceLoaderRegistry(String name) {
        this.name = name;
    }

    /** A view of the store for one resource name. */
    public static ResourceLoaderRegistry getInstance(String name) {
        return new ResourceLoaderRegistry(name);
    }

    /** The stored copies of this resource in the business's store: the newest, or none. */
    public List<DDResource> getCachedResources(Context ctx, String business) {
        List<DDResource> result = new ArrayList<>();
        // Only the newest stored version is returned, even when several are stored.
        DDResource newest = getLoader(business).findLocalResource(name, null);
        if (newest != null) {
            result.add(newest);
        }
        return result;
    }

    public static void init(Context ctx, LoaderEnvironment env) {
        // Keeps the application context, so a short-lived context passed in is not held. A null
        // ctx clears it, and getContext then falls back to AppContextHolder.
        context = ctx == null ? null : ctx.getApplicationContext();
        environment = env;
    }

    public static boolean isInitialized() {
        // Set-up is judged by the environment alone. After init with a null environment, the
        // registry counts as not initialised even though a context is set.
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
        // Double-checked creation under a lock gives two threads asking for a new business the
        // same loader. The test-environment flag therefore belongs to the business and is shared
        // by everyone using that loader.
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
