/*
 * Keeps a singleton that copies a per-key protocol string from the static protocols map into
 * SharedPreferences, then later reads it back and reports it to a static listener. getPreferences
 * does the writing and restoreFromPreferences does the reading. Both do nothing unless the enabled
 * and loaded flags are true.
 */
package com.meituan.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.LogUtils2;
import com.sankuai.android.jarvis.Jarvis;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HornCacheManager {

    public static HornCacheListener listener = null;
    public static final HornCacheManager instance = new HornCacheManager();

    public boolean enabled;
    public boolean loaded;
    /**
     * Static, so every instance shares it; getProtocol reads it while holding lock.
     */
    public final static HashMap<String, String> protocols = new HashMap<>();
    /**
     * Holds the key+version strings already reported, so each pair triggers only one notification
     * per instance; key "a" with version "2" is stored as "a2".
     */
    public HashSet<String> usedKeys;

    public final static Object lock = new Object();

    public HornCacheManager() {
        enabled = false;
        loaded = false;
        usedKeys = new HashSet<>();
    }

    public static HornCacheManager getInstance() {
        return instance;
    }

    public final void notifyListener(final String key, final String version) {
        // The listener is looked up when the task runs, not when notifyListener is called; if it
        // is null at that point, the event is dropped.
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (HornCacheManager.class) {
                    if (HornCacheManager.getListener() != null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("hornKey", key);
                        map.put("version", version);
                        HornCacheManager.getListener().onProtocol(map);
                    }
                }
            }
        });
    }

    public static HornCacheListener getListener() {
        return HornCacheManager.listener;
    }

    public final String getProtocol(String key) {
        synchronized (lock) {
            return protocols.get(key);
        }
    }

    public SharedPreferences getPreferences(final Context context, final String name, final int mode, final String key) {
        // Returns null when context or name is null; otherwise it returns the preferences whether
        // or not a protocol was stored.
        if (context != null && name != null) {
            SharedPreferences sp = context.getSharedPreferences(name, mode);
            if (enabled && loaded) {
                String protocol = getProtocol(key);
                if (protocol != null) {
                    // apply updates the in-memory preferences at once and writes to disk later;
                    // restoreFromPreferences reads back this same prefixed key.
                    sp.edit().putString("metrics_horn_cache_protocol_" + key, protocol).apply();
                    LogUtils2.d("HornCacheSDK", "getSharedPreferences:", key, protocol);
                }
            }
            return sp;
        }
        return null;
    }

    public void restoreFromPreferences(SharedPreferences sharedPreferences, final String key) {
        if (loaded && enabled && sharedPreferences != null && key != null) {
            String version = sharedPreferences.getString("metrics_horn_cache_protocol_" + key, "");
            // Skips an empty or missing stored value, and skips a key/version pair this instance
            // has already reported.
            if ((!TextUtils.isEmpty(version)) && (!usedKeys.contains(key + version))) {
                usedKeys.add(key + version);
                notifyListener(key, version);
                LogUtils2.d("HornCacheSDK", "useWithSharedPreference:", key, version);
            }
        }
    }


    public interface HornCacheListener {
        void onProtocol(Map<String, String> data);
    }
}
