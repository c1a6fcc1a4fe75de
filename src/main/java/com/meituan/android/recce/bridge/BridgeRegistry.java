/*
 * Resolves bridge API names to instances for one page. getApi checks the page's own map first. On
 * a miss it asks the shared providers from RecceBridge, in registration order, for a class under
 * that name, builds it with its no-argument constructor and registers it, so later lookups hit the
 * map. Each instance is attached to this page's context and registry before it is stored.
 */
package com.meituan.android.recce.bridge;

import android.util.Log;

import com.meituan.android.recce.context.RecceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge APIs of one Recce page: instances registered directly, and instances created on first
 * use from the registered providers' classes, all bound to the page's context.
 */
public class BridgeRegistry extends RecceBridge {
    private final RecceContext context;
    private final Map<String, BridgeBase> apis = new ConcurrentHashMap<>();

    public BridgeRegistry(RecceContext context) {
        this.context = context;
    }

    /** Adds a provider shared by every page (same list as RecceBridge.registerApiProvider). */
    public static void register(BridgeApiProvider provider) {
        registerApiProvider(provider);
    }

    public void register(String name, BridgeBase api) {
        if (name == null || api == null) {
            return;
        }
        api.attach(name, context, this);
        apis.put(name, api);
    }

    @Override
    public BridgeBase getApi(String name) {
        if (name == null) {
            return null;
        }
        BridgeBase api = apis.get(name);
        if (api != null) {
            return api;
        }
        for (BridgeApiProvider provider : PROVIDERS) {
            Map<String, Class<? extends BridgeBase>> classes = provider.getCustomApis();
            // A provider returning no map is skipped, and the first provider that maps the name
            // wins.
            Class<? extends BridgeBase> cls = classes == null ? null : classes.get(name);
            if (cls != null) {
                try {
                    api = cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    Log.e("Recce-Android", "cannot create bridge api " + name, e);
                    // Nothing is cached on failure, so every later lookup of the name retries the
                    // construction.
                    return null;
                }
                register(name, api);
                return api;
            }
        }
        return null;
    }
}
