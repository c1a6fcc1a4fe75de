/*
 * Keeps the process-wide provider list that every page's BridgeRegistry searches, and declares the
 * lookup each registry implements.
 */
package com.meituan.android.recce.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge APIs a Recce page can call. API classes come from the providers registered by the
 * plugins at init (shared by all pages); each page's registry makes its own instances.
 */
public abstract class RecceBridge {
    static final List<BridgeApiProvider> PROVIDERS = new CopyOnWriteArrayList<>();

    public static void registerApiProvider(BridgeApiProvider provider) {
        // Null and a provider equal to one already present are ignored, so registering again adds
        // no second entry.
        if (provider != null && !PROVIDERS.contains(provider)) {
            PROVIDERS.add(provider);
        }
    }

    /** The API registered under the name, or null. */
    public abstract BridgeBase getApi(String name);
}
