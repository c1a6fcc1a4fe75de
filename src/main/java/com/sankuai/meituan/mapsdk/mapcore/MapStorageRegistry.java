/*
 * Keeps a shared static map from names to storage objects. The SDK's private SharedPreferences are
 * added the first time init or get runs with a context. init also stores the context in
 * AppContextHolder, which get relies on to initialise itself.
 */
package com.sankuai.meituan.mapsdk.mapcore;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named storage objects of the map SDK ("STORAGE_PREFERENCES": its SharedPreferences), set up at SDK init. */
public final class MapStorageRegistry {
    public static final String STORAGE_PREFERENCES = "STORAGE_PREFERENCES";
    public static final String PREFERENCES_NAME = "mtmap_sdk_preferences";

    private static final Map<String, Object> STORAGE = new ConcurrentHashMap<>();

    private MapStorageRegistry() {
    }

    /** Registers the context and the map SDK preferences (once). */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        AppContextHolder.setContext(context);
        // Only the first successful init opens the preferences; later contexts replace the held
        // context but do not reopen them.
        if (!STORAGE.containsKey(STORAGE_PREFERENCES)) {
            STORAGE.put(STORAGE_PREFERENCES, AppContextHolder.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
        }
    }

    public static Object get(String name) {
        if (!STORAGE.containsKey(name)) {
            // Any name not yet stored triggers init with the held context; if no context was ever
            // set, init returns at once and the lookup gives null.
            init(AppContextHolder.getContext());
        }
        return name == null ? null : STORAGE.get(name);
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
