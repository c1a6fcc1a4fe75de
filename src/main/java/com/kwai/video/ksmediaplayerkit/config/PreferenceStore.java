/*
 * Thin static wrapper over the private "KSMediaPlayer" SharedPreferences file. init must run
 * before put or get, since prefs stays null until then, and put writes asynchronously through
 * apply.
 */
package com.kwai.video.ksmediaplayerkit.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("KSMediaPlayer", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
