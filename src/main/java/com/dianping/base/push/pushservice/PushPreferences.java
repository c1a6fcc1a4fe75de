/*
 * Keeps one wrapper per file name in a static map, so every call with the same name shares one
 * SharedPreferences. getInstance is the default-file shortcut used across the push code, and
 * MedusaManager uses obtain with its own name. Writes use apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The push SDK's key-value store, one SharedPreferences file per name ("dppush" by default). */
public final class PushPreferences {
    /**
     * Guarded by the synchronized obtain; entries are never removed.
     */
    private static final Map<String, PushPreferences> instances = new HashMap<>();
    private final SharedPreferences prefs;

    private PushPreferences(Context context, String name) {
        // The application context is taken so a cached wrapper does not keep an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PushPreferences getInstance(Context context) {
        return obtain(context, "dppush");
    }

    public static synchronized PushPreferences obtain(Context context, String name) {
        PushPreferences p = instances.get(name);
        if (p == null) {
            // Created under the class lock, so two threads asking for a new name get the same
            // instance.
            p = new PushPreferences(context, name);
            instances.put(name, p);
        }
        return p;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putString(String key, String value) {
        // After apply, later reads in this process see the value at once, but a crash before the
        // disk write can lose it.
        prefs.edit().putString(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
