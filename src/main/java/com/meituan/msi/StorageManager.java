/*
 * Values live in two layers: a process-wide ConcurrentHashMap keyed "biz/key", and one
 * SharedPreferences file per business namespace. Reads check memory first, and a disk write drops
 * the memory entry so the new disk value shows. Events go to registered dispatchers that are held
 * weakly, so a page's dispatcher that is no longer referenced leaves the set without a remove
 * call. Sticky events are remembered by scope and name and replayed to each dispatcher when it
 * registers.
 */
package com.meituan.msi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.msi.dispather.EventDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key-value storage shared by the bridge's hosts (per business namespace, on disk or for the process
 * only), and the channel by which native code sends events to every open bridge page.
 */
public class StorageManager {
    public static final String DEFAULT_BIZ = "msi_default";
    /** Kept on disk. */
    public static final int LEVEL_DISK = 0;
    /** Kept for this process only. */
    public static final int LEVEL_MEMORY = 1;

    /**
     * ConcurrentHashMap rejects null values, so memory writes store the empty string in place of
     * null.
     */
    private static final Map<String, String> MEMORY = new ConcurrentHashMap<>();
    private static final Set<EventDispatcher> DISPATCHERS = Collections.newSetFromMap(new WeakHashMap<EventDispatcher, Boolean>());
    /**
     * Insertion-ordered and guarded by the DISPATCHERS lock. Putting the same scope/name again
     * replaces the data but keeps its first position, so replay follows the order of first
     * publication.
     */
    private static final Map<String, Object[]> STICKY = new LinkedHashMap<>();

    private static SharedPreferences prefs(String biz) {
        Context context = MsiEnvironment.getContext();
        if (context == null) {
            return null;
        }
        // A null or empty biz maps to DEFAULT_BIZ. Without a context, every disk read returns null
        // and every disk write is dropped.
        return context.getSharedPreferences("msi_storage_" + (TextUtils.isEmpty(biz) ? DEFAULT_BIZ : biz), Context.MODE_PRIVATE);
    }

    private static String memoryKey(String biz, String key) {
        return (TextUtils.isEmpty(biz) ? DEFAULT_BIZ : biz) + "/" + key;
    }

    public static String getStorage(String key) {
        return getStorage(key, DEFAULT_BIZ);
    }

    /** The value, or null when the key is not stored. */
    public static String getStorage(String key, String biz) {
        if (key == null) {
            return null;
        }
        // A memory value shadows the disk value for the same biz and key.
        String value = MEMORY.get(memoryKey(biz, key));
        if (value != null) {
            return value;
        }
        SharedPreferences sp = prefs(biz);
        return sp == null ? null : sp.getString(key, null);
    }

    public static void setStorage(String key, String value, int level) {
        if (key == null) {
            return;
        }
        if (level == LEVEL_MEMORY) {
            // Memory writes always go to the default namespace. getStorage(key, DEFAULT_BIZ)
            // returns this value until a disk write for the key removes it.
            MEMORY.put(memoryKey(DEFAULT_BIZ, key), value == null ? "" : value);
            return;
        }
        setStorage(key, value, DEFAULT_BIZ);
    }

    /** Stores the value on disk in the business namespace. */
    public static void setStorage(String key, String value, String biz) {
        if (key == null) {
            return;
        }
        MEMORY.remove(memoryKey(biz, key));
        SharedPreferences sp = prefs(biz);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static void clearStorage(String key) {
        if (key == null) {
            return;
        }
        MEMORY.remove(memoryKey(DEFAULT_BIZ, key));
        SharedPreferences sp = prefs(DEFAULT_BIZ);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /** Publishes a value under a scope: it is kept and sent as event "key" to every open page, now and later. */
    public static void put(String key, String scope, Object value) {
        dispatchEvent(key, scope, value, true);
    }

    /** Sends an event to every open bridge page; a sticky event also reaches pages opened later. */
    public static void dispatchEvent(String name, String scope, Object data, boolean sticky) {
        List<EventDispatcher> targets;
        // The sticky record and the snapshot are taken under one lock, but delivery runs outside
        // it, so dispatchers can register or leave while events are being sent.
        synchronized (DISPATCHERS) {
            if (sticky) {
                STICKY.put(scope + "/" + name, new Object[]{scope, name, data});
            }
            targets = new ArrayList<>(DISPATCHERS);
        }
        for (EventDispatcher dispatcher : targets) {
            dispatcher.dispatchEvent(scope, name, data);
        }
    }

    /** A page's dispatcher starts receiving events (and gets the sticky ones). */
    public static void addEventDispatcher(EventDispatcher dispatcher) {
        List<Object[]> sticky;
        // Adding the dispatcher and copying the sticky events under the same lock as dispatchEvent
        // means a sticky event published at the same moment reaches the new dispatcher once,
        // either through this replay or through the live loop.
        synchronized (DISPATCHERS) {
            DISPATCHERS.add(dispatcher);
            sticky = new ArrayList<>(STICKY.values());
        }
        for (Object[] event : sticky) {
            dispatcher.dispatchEvent((String) event[0], (String) event[1], event[2]);
        }
    }

    public static void removeEventDispatcher(EventDispatcher dispatcher) {
        synchronized (DISPATCHERS) {
            DISPATCHERS.remove(dispatcher);
        }
    }
}
