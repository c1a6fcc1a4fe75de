/*
 * Keeps remote config values by key in an in-memory map backed by a SharedPreferences file, and
 * passes updates to callbacks registered per key. init copies the stored strings into memory.
 * accessCache reads memory first, then the file. onConfigReceived writes both and notifies that
 * key's callbacks on the main thread. Per-key debug flags live in the same preferences file under
 * a prefix.
 */
package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote config ("horn"): values by config key, kept in a local cache that survives restarts.
 * Registered callbacks get the cached value (or enable=false when there is none) and every later
 * update of their key.
 */
public class Horn {
    public static final String CACHE_NAME = "horn_cache";
    /**
     * Debug flags are stored as booleans beside the string values; the prefix keeps them apart
     * from config keys.
     */
    private static final String DEBUG_PREFIX = "__debug_";

    private static volatile Context context;
    private static volatile HornConfig config;
    private static volatile boolean debug;
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList values let a notification loop run while callbacks are added or
     * removed.
     */
    private static final Map<String, List<HornCallback>> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<>();

    /** Task "config.init": remembers the app's config and loads the cached values. */
    public static void init(Context ctx, HornConfig hornConfig) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = hornConfig;
        // Only String entries are copied, which skips the boolean debug flags stored in the same
        // file.
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                CACHE.put(e.getKey(), (String) e.getValue());
            }
        }
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static HornConfig getConfig() {
        return config;
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /** Switches debug mode (test configs) on or off for all keys. */
    public static void debug(Context ctx, boolean enable) {
        // Initializes with whatever config is set, possibly null. The global flag itself lives
        // only in memory and is lost on restart.
        if (context == null && ctx != null) {
            init(ctx, config);
        }
        debug = enable;
    }

    /** Switches debug mode for one key. */
    public static void debug(Context ctx, String key, boolean enable) {
        // Initializes first if needed so the flag can be stored; with no context at all the flag
        // is not saved.
        if (context == null && ctx != null) {
            init(ctx, config);
        }
        if (context != null) {
            prefs().edit().putBoolean(DEBUG_PREFIX + key, enable).apply();
        }
    }

    public static boolean isDebug(String key) {
        return debug || (context != null && prefs().getBoolean(DEBUG_PREFIX + key, false));
    }

    /** The cached value of a key, or null. */
    public static String accessCache(String key) {
        if (key == null) {
            return null;
        }
        String value = CACHE.get(key);
        // On a memory miss the file is read, and a hit is copied into memory. A non-string value
        // stored under the key, such as a debug flag, throws ClassCastException and is treated as
        // absent.
        if (value == null && context != null) {
            try {
                value = prefs().getString(key, null);
            } catch (ClassCastException e) {
                value = null;
            }
            if (value != null) {
                CACHE.put(key, value);
            }
        }
        return value;
    }

    /** Hands the cached value of a key to the callback now (enable=false when nothing is cached). */
    public static void accessCache(String key, HornCallback callback) {
        if (callback == null) {
            return;
        }
        String value = accessCache(key);
        callback.onChanged(value != null, value);
    }

    public static void register(String key, HornCallback callback) {
        register(key, callback, null);
    }

    /** Registers for a key; the callback gets the current value now and each update later. */
    public static void register(String key, HornCallback callback, Map<String, Object> params) {
        if (key == null || callback == null) {
            return;
        }
        // Double-checked creation, so two threads registering the same new key share one list
        // instead of one overwriting the other.
        List<HornCallback> list = CALLBACKS.get(key);
        if (list == null) {
            synchronized (CALLBACKS) {
                list = CALLBACKS.get(key);
                if (list == null) {
                    list = new CopyOnWriteArrayList<>();
                    CALLBACKS.put(key, list);
                }
            }
        }
        // Registering the same callback twice for a key adds it once, but the current value is
        // still delivered again.
        if (!list.contains(callback)) {
            list.add(callback);
        }
        // A later registration's params replace earlier ones for the key; null params leave them
        // unchanged.
        if (params != null) {
            PARAMS.put(key, params);
        }
        // Delivered synchronously on the caller's thread, unlike updates, which arrive on the main
        // thread.
        accessCache(key, callback);
    }

    public static void unregister(String key, HornCallback callback) {
        List<HornCallback> list = CALLBACKS.get(key);
        if (list != null) {
            list.remove(callback);
        }
    }

    /** The query parameters a caller registered for a key (sent with its config request). */
    public static Map<String, Object> getParams(String key) {
        return PARAMS.get(key);
    }

    /** Stores a value received for a key and tells its callbacks on the main thread. */
    public static void onConfigReceived(final String key, final String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            // A null value removes the key from memory and, through putString with null, from the
            // file. Callbacks then get enable=false.
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
        if (context != null) {
            prefs().edit().putString(key, value).apply();
        }
        final List<HornCallback> list = CALLBACKS.get(key);
        if (list == null || list.isEmpty()) {
            return;
        }
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (HornCallback cb : list) {
                    cb.onChanged(value != null, value);
                }
            }
        };
        // On the main thread the callbacks run inline; from any other thread they are posted, so
        // they always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
