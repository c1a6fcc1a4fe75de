/*
 * Opens one private SharedPreferences file for each store name through the context held by
 * ResourceLoaderRegistry, and wraps reading and writing strings in it; getStorage throws until
 * that context is set.
 */
package com.meituan.met.mercury.load.core;

import android.content.Context;
import android.content.SharedPreferences;

/** Named key-value stores of the loader, kept in the app's shared preferences. */
public class StorageUtils {
    private final SharedPreferences preferences;

    private StorageUtils(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static StorageUtils getStorage(String name) {
        Context context = ResourceLoaderRegistry.getContext();
        if (context == null) {
            throw new IllegalStateException("ResourceLoaderRegistry not initialised");
        }
        // For the name "config" the preferences file is "ddd_config"; every call builds a new
        // wrapper over the file of that name.
        return new StorageUtils(context.getSharedPreferences("ddd_" + name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply() changes the in-memory values at once and writes them to disk in the background,
        // so a failed disk write is not reported to the caller.
        preferences.edit().putString(key, value).apply();
    }
}
