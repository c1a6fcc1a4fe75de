/*
 * Wraps one private preferences file behind a lazily created process-wide singleton, with typed
 * getters that fall back to the given default and setters that write asynchronously through
 * apply(). Counters are read, changed and written back, so increments go through a synchronized
 * method.
 */
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The statistics SDK's preferences ("lx_sdk") and upload / database counters kept in them. */
public class SharedPreferencesHelper {
    public static final String NAME = "lx_sdk";
    private static volatile SharedPreferencesHelper instance;
    private final SharedPreferences prefs;

    private SharedPreferencesHelper(Context context) {
        // Uses the application context, so the singleton holds that rather than the caller's
        // context.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesHelper getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance even when threads race
        // here.
        if (instance == null) {
            synchronized (SharedPreferencesHelper.class) {
                if (instance == null) {
                    instance = new SharedPreferencesHelper(context);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInteger(String key, int def) {
        return prefs.getInt(key, def);
    }

    public void setInteger(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Adds to an upload counter. */
    public synchronized void uploadStatIncrease(String key, int delta) {
        // Synchronized so two concurrent increments cannot read the same old value; a missing key
        // counts from 0, so delta 3 on an empty key stores 3.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + delta).apply();
    }

    /** Keeps the last database operation status. */
    public void updateDbOpStatus(int status) {
        prefs.edit().putInt("db_op_status", status).apply();
    }
}
