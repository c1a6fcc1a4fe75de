/*
 * Creates one CityController lazily from ContextProvider's context, and keeps returning null until
 * that context exists.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.location.core.ContextProvider;

/** The process's city controller, made on first use from the application context (null before there is one). */
public final class CitySingleton {
    private static volatile CityController instance;

    private CitySingleton() {
    }

    public static CityController getInstance() {
        // The first unlocked check keeps later calls lock-free; the volatile field makes the
        // published controller visible to other threads.
        if (instance == null) {
            synchronized (CitySingleton.class) {
                // The context is looked up under the lock on each try, so a later call succeeds
                // once a context appears.
                Context context = ContextProvider.getContext();
                if (instance == null && context != null) {
                    instance = new CityController(context);
                }
            }
        }
        return instance;
    }
}
